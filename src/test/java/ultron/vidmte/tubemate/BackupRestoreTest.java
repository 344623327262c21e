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
import com.brivotra.mysdk.util.IOUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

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

    private final Context app = RuntimeEnvironment.getApplication();
    private final File album = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES),
            app.getString(R.string.ultron_app_name));
    private final Encryption encryption = Encryption.getDefault(BackupManager.ENCRYPTION_KEY,
            BackupManager.ENCRYPTION_SALT, new byte[16]);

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

    /** The titles in the backup file of that name, or null while it is missing or unreadable. */
    static List<String> backupTitles(File file) {
        String text = IOUtils.readExternalFile(null, file.getPath());
        String json = text == null ? null : Encryption.getDefault(BackupManager.ENCRYPTION_KEY,
                BackupManager.ENCRYPTION_SALT, new byte[16]).decryptOrNull(text);
        return json == null ? null
                : titles(new JsonHelper(RuntimeEnvironment.getApplication()).mapJsonToList(json, VideoModel.class));
    }

    static File ownBackup() {
        Context app = RuntimeEnvironment.getApplication();
        return new File(AppPrefs.getDefaultAlbumDir(app), BackupManager.PREFIX_BACKUP_FILE + AppPrefs.getAppId(app));
    }

    @Test
    public void backupActionWritesCompletedRecordsEncrypted() throws Exception {
        VideoDao dao = (VideoDao) DaoFactory.getDao(0);
        dao.insert(video("done", DownloadStatus.COMPLETED.getValue()));
        dao.insert(video("running", DownloadStatus.DOWNLOADING.getValue()));
        ultron_MainActivity activity = Robolectric.buildActivity(ultron_MainActivity.class).setup().get();
        // nothing to restore on the first launch: RestoreTask asks for a backup
        DownloadedTabTest.await(() -> Arrays.asList("done").equals(backupTitles(ownBackup())));
        assertEquals(album.getAbsolutePath(), ownBackup().getParent());
        assertTrue(ownBackup().getName().length() > BackupManager.PREFIX_BACKUP_FILE.length());

        dao.insert(video("later", DownloadStatus.COMPLETED.getValue()));
        LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent(AppConstants.BACKUP_ACTION));
        DownloadedTabTest.await(() -> Arrays.asList("done", "later").equals(backupTitles(ownBackup())));
        assertFalse(IOUtils.readExternalFile(null, ownBackup().getPath()).contains("done"));
    }

    @Test
    public void firstLaunchRestoresAnotherInstallsBackupOnce() throws Exception {
        album.mkdirs();
        String json = new JsonHelper(app).createJsonFromObject(Arrays.asList(
                video("one", DownloadStatus.COMPLETED.getValue()), video("two", DownloadStatus.COMPLETED.getValue())));
        File other = new File(album, "pdl_other");
        assertTrue(IOUtils.writeExternalFile(other.getPath(), encryption.encryptOrNull(json)));
        VideoDao dao = (VideoDao) DaoFactory.getDao(0);

        Robolectric.buildActivity(ultron_MainActivity.class).setup();
        DownloadedTabTest.await(() -> ownBackup().exists());
        assertFalse(other.exists());
        assertEquals(Arrays.asList("two", "one"), titles(dao.getAllLatest()));
        assertEquals(Arrays.asList("one", "two"), backupTitles(ownBackup()));

        // a later launch restores nothing, even with another install's backup present
        IOUtils.writeExternalFile(other.getPath(), encryption.encryptOrNull(json));
        Robolectric.buildActivity(ultron_MainActivity.class).setup();
        DownloadedTabTest.idle();
        assertTrue(other.exists());
        assertEquals(2, dao.getAllLatest().size());
    }

    @Test
    public void damagedBackupRestoresNothingAndOwnBackupIsSkipped() throws Exception {
        album.mkdirs();
        String json = new JsonHelper(app).createJsonFromObject(Arrays.asList(video("mine", DownloadStatus.COMPLETED.getValue())));
        File own = new File(album, BackupManager.PREFIX_BACKUP_FILE + AppPrefs.getAppId(app));
        IOUtils.writeExternalFile(own.getPath(), encryption.encryptOrNull(json));
        File damaged = new File(album, "pdl_other");
        IOUtils.writeExternalFile(damaged.getPath(), "not a backup");

        Robolectric.buildActivity(ultron_MainActivity.class).setup();
        DownloadedTabTest.await(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertTrue(damaged.exists());
        assertEquals(Arrays.asList("mine"), backupTitles(own));
        assertTrue(((VideoDao) DaoFactory.getDao(0)).getAllLatest().isEmpty());
    }

    @Test
    public void databaseCreatedNewAndUpgradedFromVersionsOneAndTwo() throws Exception {
        String[] columns = {"youtube_video_id", "desc", "video_url", "download_code", "format_name",
                "format_resolution", "title", "thumbnail", "location", "file_name", "length", "length_text",
                "duration", "file_size", "status", "url_streaming"};
        File path = app.getDatabasePath(app.getPackageName() + ".db");
        for (int version : new int[]{3, 1, 2}) {
            if (version < 3) {
                CustomApp.databaseConnection.close();
                SQLiteDatabase.deleteDatabase(path);
                SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(path, null);
                old.execSQL("CREATE TABLE VideoModel (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                        + String.join(" TEXT, ", columns) + " TEXT" + (version == 2 ? ", new_status INTEGER" : "") + ")");
                ContentValues values = new ContentValues();
                values.put("title", "kept " + version);
                values.put("status", DownloadStatus.COMPLETED.getValue());
                values.put("file_size", 4096);
                old.insert("VideoModel", null, values);
                old.setVersion(version);
                old.close();
                ((CustomApp) app).onCreate();
            }
            SQLiteDatabase db = CustomApp.databaseConnection.getDatabase();
            assertEquals(3, db.getVersion());
            Cursor c = db.rawQuery("SELECT name FROM sqlite_master WHERE type = ? ORDER BY name",
                    new String[]{"table"});
            List<String> tables = new ArrayList<String>();
            while (c.moveToNext()) {
                tables.add(c.getString(0));
            }
            c.close();
            assertTrue(tables.containsAll(Arrays.asList("SiteModel", "VideoModel")));
            VideoDao dao = (VideoDao) DaoFactory.getDao(0);
            if (version < 3) {
                VideoModel kept = (VideoModel) dao.getAllCompleted().get(0);
                assertEquals("kept " + version, kept.getTitle());
                assertEquals(4096, kept.getFileSize());
                assertEquals(SortOrder.OLD.getValue(), kept.getNewStatus());
                dao.updateNewStatus(kept.getId(), SortOrder.NEW.getValue());
            } else {
                VideoModel added = video("added", DownloadStatus.COMPLETED.getValue());
                added.setNewStatus(SortOrder.NEW.getValue());
                dao.insert(added);
            }
            assertEquals(1, dao.getAllLatest().size());
            assertEquals(SortOrder.NEW.getValue(), ((VideoModel) dao.getAllLatest().get(0)).getNewStatus());
            assertTrue(((BookmarkDao) DaoFactory.getDao(1)).getAll().isEmpty());
        }
    }
}
