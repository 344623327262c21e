/*
 * Checks the app's backup and restore of download records, and its database setup, each through a
 * full Robolectric launch of the main activity. Backups are JSON lists of VideoModel encrypted
 * with BackupManager's key and salt. The helpers here read and write that format directly, so
 * tests can inspect what the app writes and plant files for it to restore. The last test forges
 * version 1 and 2 databases from the current table SQL to drive the upgrades.
 */
package ultron.vidmte.tubemate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.support.v4.content.LocalBroadcastManager;

import com.brivotra.mysdk.helper.Encryption;
import com.brivotra.mysdk.helper.JsonHelper;
import com.brivotra.mysdk.util.AdUtil;
import com.brivotra.mysdk.util.IOUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import ultron.vidmte.tubemate.database.dao.BookmarkDao;
import ultron.vidmte.tubemate.database.dao.DaoFactory;
import ultron.vidmte.tubemate.database.dao.VideoDao;
import ultron.vidmte.tubemate.database.model.VideoModel;
import ultron.vidmte.tubemate.downloader.BackupManager;
import ultron.vidmte.tubemate.prefs.AppPrefs;
import ultron.vidmte.tubemate.ui.activity.ultron_MainActivity;

/** Backup on BACKUP_ACTION, restore on the first launch, and the database's create and upgrades. */
@RunWith(RobolectricTestRunner.class)
public class BackupRestoreTest {
    private static final int DONE = DownloadStatus.COMPLETED.getValue();
    /**
     * Same key and salt as BackupManager, so the test can decrypt what the app writes and write
     * files it accepts.
     */
    private static final Encryption ENCRYPTION = Encryption.getDefault(BackupManager.ENCRYPTION_KEY,
            BackupManager.ENCRYPTION_SALT, new byte[16]);

    private final Context app = RuntimeEnvironment.getApplication();
    private final File album = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES),
            app.getString(R.string.ultron_app_name));
    /**
     * This install's backup: the backup prefix plus the app id, in the movies album named after
     * the app.
     */
    private final File own = new File(album, BackupManager.PREFIX_BACKUP_FILE + AppPrefs.getAppId(app));
    private final File other = new File(album, "pdl_other");
    private final VideoDao dao = (VideoDao) DaoFactory.getDao(DaoFactory.TYPE_VIDEO);

    @Before
    public void noAdConfig() {
        AdUtil.CONFIG_URL = LocalServer.NOTHING_LISTENS;
    }

    private static VideoModel video(String title, int status) {
        VideoModel v = new VideoModel();
        v.setTitle(title);
        v.setFileName(title + ".mp4");
        v.setLocation("/sdcard/Movies");
        v.setStatus(status);
        v.setFileSize(4096);
        return v;
    }

    private static List<String> titles(List<VideoModel> videos) {
        List<String> titles = new ArrayList<String>();
        for (VideoModel v : videos) {
            titles.add(v.getTitle());
        }
        return titles;
    }

    /** The titles in this install's backup file, or null while it is missing or unreadable. */
    static List<String> backupTitles() {
        Context app = RuntimeEnvironment.getApplication();
        // Builds the same path as own and decrypts it. A missing file or a failed decryption gives
        // null, so a waiting condition simply stays false.
        String text = IOUtils.readExternalFile(app, AppPrefs.getDefaultAlbumDir(app) + "/pdl_" + AppPrefs.getAppId(app));
        String json = text == null ? null : ENCRYPTION.decryptOrNull(text);
        return json == null ? null : titles(new JsonHelper(app).mapJsonToList(json, VideoModel.class));
    }

    private void writeBackup(File file, VideoModel... videos) {
        assertTrue(IOUtils.writeExternalFile(file.getPath(),
                ENCRYPTION.encryptOrNull(new JsonHelper(app).createJsonFromObject(Arrays.asList(videos)))));
    }

    @Test
    public void backupActionWritesCompletedRecordsEncrypted() throws Exception {
        // One completed row and one running row; the backup written at launch must list only the
        // completed one.
        dao.insert(video("done", DONE));
        dao.insert(video("running", DownloadStatus.DOWNLOADING.getValue()));
        ultron_MainActivity activity = Robolectric.buildActivity(ultron_MainActivity.class).setup().get();
        // nothing to restore on the first launch: RestoreTask asks for a backup
        DownloadedTabTest.await(() -> Arrays.asList("done").equals(backupTitles()));
        assertTrue(own.exists());

        dao.insert(video("later", DONE));
        // The broadcast writes a fresh backup that now lists both completed rows, in insertion
        // order.
        LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent(AppConstants.BACKUP_ACTION));
        DownloadedTabTest.await(() -> Arrays.asList("done", "later").equals(backupTitles()));
        // No title appears in the raw file, so its content is encrypted.
        assertFalse(IOUtils.readExternalFile(app, own.getPath()).contains("done"));
    }

    @Test
    public void firstLaunchRestoresAnotherInstallsBackupOnce() throws Exception {
        writeBackup(other, video("one", DONE), video("two", DONE));
        Robolectric.buildActivity(ultron_MainActivity.class).setup();
        // The restore ends with this install's own backup written. The other file must be gone,
        // the rows must read newest first, and the new backup must keep insertion order.
        DownloadedTabTest.await(() -> own.exists());
        assertFalse(other.exists());
        assertEquals(Arrays.asList("two", "one"), titles(dao.getAllLatest()));
        assertEquals(Arrays.asList("one", "two"), backupTitles());

        // a later launch restores nothing, even with another install's backup present
        writeBackup(other, video("three", DONE));
        Robolectric.buildActivity(ultron_MainActivity.class).setup();
        DownloadedTabTest.idle();
        assertTrue(other.exists());
        assertEquals(2, dao.getAllLatest().size());
    }

    @Test
    public void damagedBackupRestoresNothingAndOwnBackupIsSkipped() throws Exception {
        // A valid backup under this install's own name, which must be skipped, beside a file that
        // cannot be decrypted.
        writeBackup(own, video("mine", DONE));
        IOUtils.writeExternalFile(other.getPath(), "not a backup");
        Robolectric.buildActivity(ultron_MainActivity.class).setup();
        DownloadedTabTest.await(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertTrue(dao.getAllLatest().isEmpty());
    }

    @Test
    public void databaseCreatedNewAndUpgradedFromVersionsOneAndTwo() throws Exception {
        File path = app.getDatabasePath(app.getPackageName() + ".db");
        String schema = null;
        // Version 3 runs first, on the fresh database, so its table SQL can be captured in schema
        // and reused to forge the older files.
        for (int version : new int[]{3, 1, 2}) {
            if (version < 3) {
                // the old file: version 1 lacks new_status, both lack the bookmark table
                CustomApp.databaseConnection.close();
                SQLiteDatabase.deleteDatabase(path);
                SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(path, null);
                String sql = version == 1 ? schema.replace(", new_status INTEGER", "") : schema;
                // Guards the text replace: if the column text differed, version 1 would silently
                // keep new_status.
                assertEquals(version == 2, sql.contains("new_status"));
                old.execSQL(sql);
                ContentValues values = new ContentValues();
                values.put("title", "kept " + version);
                values.put("status", DONE);
                values.put("file_size", 4096);
                old.insert("VideoModel", null, values);
                old.setVersion(version);
                old.close();
                ((CustomApp) app).onCreate();
            }
            SQLiteDatabase db = CustomApp.databaseConnection.getDatabase();
            assertEquals(3, db.getVersion());
            Cursor c = db.rawQuery("SELECT sql FROM sqlite_master WHERE name = ?", new String[]{"VideoModel"});
            assertTrue(c.moveToFirst());
            assertTrue(c.getString(0).contains("new_status"));
            schema = version == 3 ? c.getString(0) : schema;
            c.close();
            // An empty list, not an error, shows that the bookmark table exists after create and
            // after each upgrade.
            assertTrue(((BookmarkDao) DaoFactory.getDao(DaoFactory.TYPE_BOOKMARK)).getAll().isEmpty());
            VideoDao dao = (VideoDao) DaoFactory.getDao(DaoFactory.TYPE_VIDEO);
            if (version < 3) {
                // The forged row keeps its title and size, and the upgrade gives it new_status
                // OLD. Setting it to NEW lets the shared checks below hold on every pass.
                VideoModel kept = (VideoModel) dao.getAllCompleted().get(0);
                assertEquals("kept " + version, kept.getTitle());
                assertEquals(4096, kept.getFileSize());
                assertEquals(SortOrder.OLD.getValue(), kept.getNewStatus());
                dao.updateNewStatus(kept.getId(), SortOrder.NEW.getValue());
            } else {
                VideoModel added = video("added", DONE);
                added.setNewStatus(SortOrder.NEW.getValue());
                dao.insert(added);
            }
            // One row per pass, since each old version starts from a deleted file.
            assertEquals(1, dao.getAllLatest().size());
            assertEquals(SortOrder.NEW.getValue(), ((VideoModel) dao.getAllLatest().get(0)).getNewStatus());
        }
    }
}
