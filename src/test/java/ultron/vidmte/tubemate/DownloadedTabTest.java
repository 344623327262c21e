/*
 * Seeds the video DAO with records, and optionally files, in a "clips" folder under the public
 * Movies directory. It then opens the main activity on its third page and checks the Downloaded
 * list and the bottom sheet's Play, Details, Move, Copy and Delete actions. The helpers drive the
 * UI by text: choose taps a row and then the sheet entry whose label matches, press clicks a
 * button of the latest AlertDialog, and pickFolder goes through the folder browser. Thumbnails,
 * DAO updates and file copies finish off the main thread, so checks on them go through await,
 * which polls while advancing the main looper's clock. Removing a record is also checked against
 * BackupRestoreTest.backupTitles.
 */
package ultron.vidmte.tubemate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.brivotra.mysdk.util.AdUtil;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.BooleanSupplier;
import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import ultron.vidmte.tubemate.database.dao.DaoFactory;
import ultron.vidmte.tubemate.database.dao.VideoDao;
import ultron.vidmte.tubemate.database.model.VideoModel;
import ultron.vidmte.tubemate.ui.activity.ultron_MainActivity;
import ultron.vidmte.tubemate.ui.fragment.ultron_DetailDialogFragment;

/** The Downloaded tab driven from the launcher activity: the list, the bottom sheet and its file actions. */
@RunWith(RobolectricTestRunner.class)
public class DownloadedTabTest {
    /**
     * Status and sort values are stored as the ints the DAO keeps.
     */
    private static final int DONE = DownloadStatus.COMPLETED.getValue();
    /**
     * These are passed as the record's new status. NEW shows the row's badge and OLD hides it, as
     * the badge array in the list test expects.
     */
    private static final int NEW = SortOrder.NEW.getValue();
    private static final int OLD = SortOrder.OLD.getValue();

    /**
     * Every inserted record points here. sub is the only subfolder, and it is the target for Move
     * and Copy.
     */
    private final File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), "clips");
    private final File sub = new File(folder, "sub");
    /**
     * One DAO serves both the seeding and the checks, so the tests read the same store the
     * activity writes.
     */
    private final VideoDao dao = (VideoDao) DaoFactory.getDao(DaoFactory.TYPE_VIDEO);
    private ultron_MainActivity activity;
    private ListView list;

    static void idle() {
        // Runs only what is already queued on the main looper, without moving its clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper, moving its clock on, until the worker threads' results have arrived. */
    static void await(BooleanSupplier done) throws InterruptedException {
        // Waits up to 1000 × 10 ms, about 10 s. idleFor advances the clock, so delayed posts also
        // run, not only the ones that are already due.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        // Fails the test if the condition never held within the wait.
        assertTrue(done.getAsBoolean());
    }

    /**
     * The fields are fixed except name, status, new status and thumbnail. dao.insert returns the
     * new row's id, which is written back so tests can compare ids later.
     */
    private VideoModel insert(String name, int status, int newStatus, String thumb, boolean file) throws Exception {
        VideoModel v = new VideoModel();
        v.setTitle("Title of " + name);
        v.setFileName(name);
        v.setLocation(folder.getAbsolutePath());
        v.setStatus(status);
        v.setNewStatus(newStatus);
        v.setThumbnailURL(thumb);
        v.setFormatName("mp4");
        v.setFormatResolution("720p");
        // The duration is in seconds. 215 = 3 × 60 + 35, which the details dialog shows as
        // "03:35".
        v.setDuration("215");
        // 2048 bytes / 1024 gives the "2.0 KB" that rows and details show.
        v.setFileSize(2048);
        // sub is created on each insert, so the folder browser always finds it even when no file
        // is written.
        sub.mkdirs();
        // With file false, only the record exists. These records drive the "File not found" cases.
        if (file) {
            try (FileOutputStream out = new FileOutputStream(new File(folder, name))) {
                out.write(new byte[2048]);
            }
        }
        // Seeds the record in the DAO and keeps its returned id for later comparisons.
        v.setId(dao.insert(v));
        return v;
    }

    private void openTab() throws Exception {
        AdUtil.CONFIG_URL = LocalServer.NOTHING_LISTENS;
        activity = Robolectric.buildActivity(ultron_MainActivity.class).setup().get();
        // Setup posts work that must run before the pager and its fragments exist.
        idle();
        ((ViewPager) activity.findViewById(R.id.ultron_view_pager)).setCurrentItem(2, false);
        idle();
        // The pager keeps its fragments under tags of the form "android:switcher:<pager
        // id>:<position>", so the page's ListView is found through that tag.
        list = (ListView) activity.getSupportFragmentManager().findFragmentByTag("android:switcher:"
                + R.id.ultron_view_pager + ":2").getView().findViewById(R.id.ultron_list_view);
        // the list is loaded and the first launch's restore and backup are over
        await(() -> list.getVisibility() == View.VISIBLE && !ShadowDialog.getLatestDialog().isShowing());
    }

    private View row(int position) {
        // Builds a fresh row from the adapter rather than reading the list's children, so the row
        // reflects the adapter's current data whether or not the list has laid it out.
        return list.getAdapter().getView(position, null, list);
    }

    /** Taps a row of the list, then the sheet's action of that title. */
    private void choose(int position, String action) {
        // Tapping the row opens the sheet. The action is then found by its exact text in the sheet
        // dialog's views.
        list.performItemClick(row(position), position, position);
        idle();
        View item = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), action);
        // The matched TextView sits inside a row layout, so the loop climbs to the AdapterView and
        // clicks the row that holds it.
        while (!(item.getParent() instanceof AdapterView)) {
            item = (View) item.getParent();
        }
        AdapterView<?> rows = (AdapterView<?>) item.getParent();
        rows.setLayoutAnimation(null);
        // The position comes from the view itself, so the click goes to the entry whose text
        // matched, wherever it sits in the sheet.
        int p = rows.getPositionForView(item);
        rows.performItemClick(item, p, rows.getItemIdAtPosition(p));
        idle();
    }

    private static TextView find(View view, String text) {
        // Depth-first search that returns the first TextView whose whole text equals the given
        // text, or null if none does.
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return (TextView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String alertTitle() {
        // The cast fails if the latest dialog is not an AlertDialog, so call this only while an
        // alert is showing.
        return shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle().toString();
    }

    private static void press(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        idle();
    }

    private ArrayList<VideoModel> stored() {
        // Reads the DAO directly, newest record first, so get(0) is the last record inserted.
        return dao.getAllLatest();
    }

    @Test
    public void listShowsEveryRecordNewestFirstWithThumbnailStatusSizeAndBadge() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A real 8 × 6 PNG lets the thumbnail's width show that it came from the stored URL.
        ImageIO.write(new BufferedImage(8, 6, BufferedImage.TYPE_INT_RGB), "png", png);
        try (LocalServer server = new LocalServer().serve("/thumb.png", 200, "image/png", png.toByteArray())) {
            // The records get four different thumbnail sources. a.mp4 has a URL, b.mp4 has a file
            // with a fake frame 10 pixels wide, and c.mp4 and d.mp4 have neither.
            insert("a.mp4", DONE, NEW, server.url("/thumb.png"), true);
            insert("b.mp4", DONE, OLD, null, true);
            insert("c.mp4", DownloadStatus.INTERRUPTED.getValue(), OLD, null, false);
            insert("d.mp4", DownloadStatus.DOWNLOADING.getValue(), NEW, null, false);
            ShadowMediaMetadataRetriever.addFrame(RuntimeEnvironment.getApplication(),
                    Uri.fromFile(new File(folder, "b.mp4")), 1, Bitmap.createBitmap(10, 7, Bitmap.Config.ARGB_8888));
            openTab();

            // All four records are listed whatever their status. Rows run newest first, d to a.
            assertEquals(4, list.getAdapter().getCount());
            // Each row's label, colour and badge in list order: d downloading (orange, new), c
            // interrupted (red, old), b completed (green, old), a completed (green, new).
            String[] labels = {"Downloading", "Interrupted", "Completed", "Completed"};
            int[] colours = {R.color.theme_custom_orange, android.R.color.holo_red_dark,
                    R.color.theme_custom_green, R.color.theme_custom_green};
            boolean[] badge = {true, false, false, true};
            ImageView[] thumbs = new ImageView[4];
            for (int i = 0; i < 4; i++) {
                View row = row(i);
                assertEquals("dcba".charAt(i) + ".mp4", text(row, R.id.ultron_text_view_file_name));
                assertEquals(labels[i], text(row, R.id.ultron_text_view_status));
                assertEquals(activity.getResources().getColor(colours[i]),
                        ((ColorDrawable) row.findViewById(R.id.ultron_text_view_status).getBackground()).getColor());
                assertEquals("2.0 KB", text(row, R.id.ultron_text_view_size));
                assertEquals(badge[i], row.findViewById(R.id.ultron_image_view_new_indicator).getVisibility() == View.VISIBLE);
                thumbs[i] = (ImageView) row.findViewById(R.id.ultron_image_view_thumbnail);
            }
            // stored URL, a frame of the local file, the movie icon
            await(() -> thumbs[3].getDrawable() instanceof BitmapDrawable
                    && ((BitmapDrawable) thumbs[3].getDrawable()).getBitmap().getWidth() == 8);
            await(() -> thumbs[2].getDrawable() instanceof BitmapDrawable
                    && ((BitmapDrawable) thumbs[2].getDrawable()).getBitmap().getWidth() == 10);
            // Row 1 (c.mp4) has neither a URL nor a file, so it keeps the movie icon resource.
            assertEquals(R.drawable.ultron_ic_movie_list, shadowOf(thumbs[1].getDrawable()).getCreatedFromResId());
        }
    }

    @Test
    public void sheetPlayMarksOldAndOpensPlayerAndMissingFileRemovesRecord() throws Exception {
        // a.mp4 is inserted first, so it is row 1. gone.mp4, which has no file, is row 0.
        VideoModel kept = insert("a.mp4", DONE, NEW, null, true);
        insert("gone.mp4", DONE, NEW, null, false);
        openTab();

        list.performItemClick(row(1), 1, 1);
        idle();
        for (String action : new String[]{"Play", "Details", "Move", "Copy", "Delete"}) {
            assertNotNull(action, find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), action));
        }
        // The sheet is closed after the check, so choose opens a new one.
        ShadowDialog.getLatestDialog().dismiss();

        choose(1, "Play");
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals(Uri.fromFile(new File(folder, "a.mp4")), play.getData());
        assertEquals("video/*", play.getType());
        // The badge clears off the main thread. stored().get(1) is a.mp4 in newest-first order,
        // and its row has to hide the badge too.
        await(() -> stored().get(1).getNewStatus() == OLD
                && row(1).findViewById(R.id.ultron_image_view_new_indicator).getVisibility() == View.GONE);

        // For a missing file the sheet shows "File not found" and starts no activity.
        choose(0, "Play");
        assertEquals("File not found", alertTitle());
        assertNull(shadowOf(activity).getNextStartedActivity());
        // The negative button keeps the record, so both records stay stored.
        press(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(2, stored().size());
        // the other file actions make the same check
        choose(0, "Delete");
        assertEquals("File not found", alertTitle());
        // The positive button deletes the orphan record. The list shrinks to one row, only a.mp4
        // keeps its id, and the backup lists only its title.
        press(DialogInterface.BUTTON_POSITIVE);
        await(() -> list.getAdapter().getCount() == 1);
        assertEquals(kept.getId(), stored().get(0).getId());
        assertEquals(1, stored().size());
        await(() -> Arrays.asList("Title of a.mp4").equals(BackupRestoreTest.backupTitles()));
    }

    @Test
    public void detailsShowTheStoredRecord() throws Exception {
        insert("a.mp4", DONE, NEW, null, true);
        openTab();
        // The details dialog is found through its fragment tag, because its text is compared field
        // by field.
        choose(0, "Details");
        AlertDialog dialog = (AlertDialog) ((DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(ultron_DetailDialogFragment.TAG)).getDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Title of a.mp4", shadowOf(dialog).getTitle().toString());
        View root = dialog.getWindow().getDecorView();
        assertEquals("File name: a.mp4", text(root, R.id.ultron_text_view_file_name));
        // The folder line shows the record's stored location, here the clips path.
        assertEquals("Folder: " + folder.getAbsolutePath(), text(root, R.id.ultron_text_view_location));
        assertEquals("Format: mp4 720p", text(root, R.id.ultron_text_view_format));
        assertEquals("Size: 2.0 KB", text(root, R.id.ultron_text_view_size));
        // "03:35" is the 215-second duration seeded by insert.
        assertEquals("Duration: 03:35", text(root, R.id.ultron_text_view_duration));
    }

    /** Opens the folder browser through the sheet, enters "sub" unless the file's own folder is kept, then OK. */
    private void pickFolder(String action, boolean toSub) {
        choose(0, action);
        if (toSub) {
            // The browser opens on the file's own folder, whose only subfolder is sub, so there is
            // exactly one row to enter.
            ListView folders = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.ultron_list_view);
            assertEquals(1, folders.getAdapter().getCount());
            folders.performItemClick(folders.getAdapter().getView(0, null, folders), 0, 0);
        }
        // OK confirms the folder shown at that moment: the file's own folder, or sub after the row
        // was entered.
        press(DialogInterface.BUTTON_POSITIVE);
    }

    @Test
    public void moveAndCopyGoThroughFolderBrowserAndConfirm() throws Exception {
        insert("a.mp4", DONE, NEW, null, true);
        openTab();
        // Copying into the file's own folder asks nothing more, and after OK no dialog stays open.
        pickFolder("Copy", false);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        pickFolder("Copy", true);
        // A different folder brings up a confirmation titled after the action.
        assertEquals("Copy this file?", alertTitle());
        press(DialogInterface.BUTTON_POSITIVE);
        // After confirming, sub holds all 2048 bytes. The original stays, and the record keeps its
        // old location.
        await(() -> new File(sub, "a.mp4").length() == 2048 && !ShadowDialog.getLatestDialog().isShowing());
        assertTrue(new File(folder, "a.mp4").exists());
        assertEquals(folder.getAbsolutePath(), stored().get(0).getLocation());
        // The copy is removed so sub is empty again before the move.
        new File(sub, "a.mp4").delete();

        pickFolder("Move", true);
        assertEquals("Move this file?", alertTitle());
        press(DialogInterface.BUTTON_POSITIVE);
        // A move updates the record's location in the adapter and in the DAO, and the original
        // file is gone.
        await(() -> sub.getAbsolutePath().equals(((VideoModel) list.getAdapter().getItem(0)).getLocation()));
        assertTrue(new File(sub, "a.mp4").exists());
        assertFalse(new File(folder, "a.mp4").exists());
        assertEquals(sub.getAbsolutePath(), stored().get(0).getLocation());
    }

    @Test
    public void deleteAsksThenRemovesFileAndRecord() throws Exception {
        insert("a.mp4", DONE, NEW, null, true);
        openTab();
        choose(0, "Delete");
        assertEquals("Delete this file?", alertTitle());
        // Cancelling leaves the file on disk.
        press(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(new File(folder, "a.mp4").exists());

        choose(0, "Delete");
        press(DialogInterface.BUTTON_POSITIVE);
        // Confirming removes the row, the file and the record. The backup then holds an empty
        // title list.
        await(() -> list.getAdapter().getCount() == 0);
        assertFalse(new File(folder, "a.mp4").exists());
        assertTrue(stored().isEmpty());
        await(() -> new ArrayList<String>().equals(BackupRestoreTest.backupTitles()));
    }
}
