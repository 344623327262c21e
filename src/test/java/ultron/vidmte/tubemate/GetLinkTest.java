/*
 * Exercises the get-link screen under Robolectric, with the download URLs served by a LocalServer
 * on 127.0.0.1. Each test stores a DownloadResponse in CustomApp.downloadResponses under a key,
 * opens the activity with that key in the intent, and waits until either the content view shows or
 * a dialog appears. setUp resets the DownloadController singleton, prepares the album folder and
 * starts the server before any activity is built, and tearDown stops the server. After
 * chooseFirstFormat, tests check the stored VideoModel, the downloaded file's length and
 * shared-preference entries. Downloads and length lookups run on worker threads, so waitFor idles
 * the main looper until their posted results land.
 */
package ultron.vidmte.tubemate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.brivotra.mysdk.util.ConvertUtils;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import ultron.vidmte.tubemate.database.dao.DaoFactory;
import ultron.vidmte.tubemate.database.dao.VideoDao;
import ultron.vidmte.tubemate.database.model.VideoModel;
import ultron.vidmte.tubemate.downloader.DownloadController;
import ultron.vidmte.tubemate.model.DownloadFormatResponse;
import ultron.vidmte.tubemate.model.DownloadInfoResponse;
import ultron.vidmte.tubemate.model.DownloadResponse;
import ultron.vidmte.tubemate.prefs.LocationPrefs;
import ultron.vidmte.tubemate.ui.activity.ultron_GetLinkActivity;
import ultron.vidmte.tubemate.widget.RenameDialog;

/** The get-link screen: title, folder, format rows, the missing response, and choosing a format. */
@RunWith(RobolectricTestRunner.class)
public class GetLinkTest {

    /**
     * Length of the body served at /a.mp4 and the size declared for the mp4 format; downloaded
     * file lengths and the stored record size are compared against it.
     */
    static final int VIDEO_BYTES = 100000;
    LocalServer server;
    String folder;

    @Before
    public void setUp() throws Exception {
        server = serve();
        // Read after serve() has run setupAlbumDirectory, so this is the default location that the
        // screen, the folder browser and the saved record are expected to show.
        folder = LocationPrefs.getLocation(CustomApp.instance);
    }

    /** The files to download, the album folder, and a DownloadController for this test's application. */
    static LocalServer serve() throws Exception {
        // DownloadController is a process-wide singleton; each test has a new application
        Field instance = DownloadController.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // With the static field cleared, the next getInstance builds a controller bound to the
        // current test's application rather than reusing one from an earlier test.
        instance.set(null, null);
        CustomApp.instance.setupAlbumDirectory();
        // For an empty body LocalServer sends a content length of -1, so the 404 path answers with
        // headers only.
        return new LocalServer().serve("/a.mp4", 200, "video/mp4", new byte[VIDEO_BYTES])
                .serve("/b.webm", 200, "video/webm", new byte[2048])
                .serve("/gone.mp4", 404, "text/plain", new byte[0]);
    }

    @After
    public void tearDown() {
        server.close();
    }

    /** A response titled "My/clip #1" (a slash and a URI fragment mark): mp4 720p of known size at url, webm 480p of size 0. */
    static DownloadResponse response(String url, LocalServer server) {
        DownloadFormatResponse mp4 = new DownloadFormatResponse();
        mp4.setExtension("mp4");
        mp4.setQuality("720");
        mp4.setSize(VIDEO_BYTES);
        mp4.setNote(url);
        DownloadFormatResponse webm = new DownloadFormatResponse();
        webm.setExtension("webm");
        webm.setQuality("480");
        // No size is set here, so the format's size stays at its default and the screen has to
        // fetch the length from this URL, which serves 2048 bytes.
        webm.setNote(server.url("/b.webm"));
        ArrayList<DownloadFormatResponse> formats = new ArrayList<>();
        formats.add(mp4);
        formats.add(webm);
        DownloadInfoResponse info = new DownloadInfoResponse();
        // The slash in this title is dropped when the file name is built, giving "Myclip #1.mp4"
        // in the tests below.
        info.setTitle("My/clip #1");
        // Stored on the record as the string "215".
        info.setDuration(215);
        info.setFormats(formats);
        DownloadResponse response = new DownloadResponse();
        response.setInfo(info);
        return response;
    }

    static ultron_GetLinkActivity open(String key, DownloadResponse response) throws Exception {
        // Passing null leaves no entry under the key, which is how the no-video-found path is
        // reached.
        if (response != null) {
            CustomApp.downloadResponses.put(key, response);
        }
        Intent intent = new Intent(CustomApp.instance, ultron_GetLinkActivity.class).putExtra(AppConstants.URL_KEY, key);
        // setup() runs create, start, resume and a visible pass, so the lookup for the key has
        // begun before waitFor starts polling.
        final ultron_GetLinkActivity activity = Robolectric.buildActivity(ultron_GetLinkActivity.class, intent).setup().get();
        // Visible content means the response was found; a dialog means the no-video alert. waitFor
        // fails if neither happens in about 5 s.
        waitFor(() -> activity.findViewById(R.id.ultron_scroll_view_container).getVisibility() == View.VISIBLE
                || ShadowDialog.getLatestDialog() != null);
        return activity;
    }

    /** Taps the first format row and confirms the download. */
    static void chooseFirstFormat(ultron_GetLinkActivity activity) {
        LinearLayout rows = (LinearLayout) activity.findViewById(R.id.ultron_linear_list_view_link);
        rows.getChildAt(0).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        // The confirm message is the title, a newline, the extension, and the quality with "p"
        // appended.
        assertEquals("My/clip #1\nmp4 720p", shadowOf(confirm).getMessage().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs what the positive button posted, so callers can assert on the finished activity,
        // the stored record or a warning dialog.
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the condition holds, for what worker threads post. */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        // At most 500 rounds of idle plus a 10 ms sleep, about 5 s; the final call then throws an
        // AssertionError if the condition still fails.
        for (int i = 0; i < 500 && !condition.call(); i++) {
            idle();
            Thread.sleep(10);
        }
        assertTrue(condition.call());
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTitleFolderAndFormatsAndEditsTitleAndFolder() throws Exception {
        ultron_GetLinkActivity activity = open("key1", response(server.url("/a.mp4"), server));
        final TextView title = (TextView) activity.findViewById(R.id.ultron_text_view_title);
        final TextView location = (TextView) activity.findViewById(R.id.ultron_text_view_location);
        assertEquals("My/clip #1", title.getText().toString());
        assertEquals(folder, location.getText().toString());
        final LinearLayout rows = (LinearLayout) activity.findViewById(R.id.ultron_linear_list_view_link);
        assertEquals(2, rows.getChildCount());
        // A row joins extension, quality with "p", and the size formatted by ConvertUtils; for the
        // mp4 the size comes from the response, not from the server.
        assertEquals("mp4 720p " + ConvertUtils.convertByteToStr(VIDEO_BYTES), text(rows.getChildAt(0), R.id.ultron_text_view_ext)
                + " " + text(rows.getChildAt(0), R.id.ultron_text_view_format) + " " + text(rows.getChildAt(0), R.id.ultron_text_view_length));
        // size 0: fetched from the stream URL and kept
        waitFor(() -> text(rows.getChildAt(1), R.id.ultron_text_view_length).equals("2.0 KB"));
        // The fetched length is cached in the "StreamingLengthCache" preferences, keyed by the
        // stream URL; the default 0 would mean nothing was stored.
        assertEquals(2048, activity.getSharedPreferences("StreamingLengthCache", 0).getLong(server.url("/b.webm"), 0));

        // rename: under two characters keeps the dialog open with the error
        title.performClick();
        idle();
        // RenameDialog is a fragment looked up by its tag; its Dialog gives access to the edit
        // field, submit button and error text.
        Dialog rename = ((RenameDialog) activity.getSupportFragmentManager().findFragmentByTag(RenameDialog.TAG)).getDialog();
        EditText name = (EditText) rename.findViewById(R.id.ultron_edit_text_file_name);
        assertEquals("My/clip #1", name.getText().toString());
        name.setText("x");
        rename.findViewById(R.id.ultron_button_submit).performClick();
        idle();
        // "x" has one character, so submit keeps the dialog open instead of renaming.
        assertTrue(rename.isShowing());
        assertEquals(View.VISIBLE, rename.findViewById(R.id.ultron_text_view_error_message).getVisibility());
        name.setText("Renamed");
        rename.findViewById(R.id.ultron_button_submit).performClick();
        idle();
        assertFalse(rename.isShowing());
        assertEquals("Renamed", title.getText().toString());

        // folder: subfolders only, into one, Up, into it again, OK
        File sub = new File(folder, "sub");
        // A subfolder and a plain file; the browser shows only folders, so its adapter holds
        // exactly one item, sub.
        sub.mkdirs();
        new File(folder, "file.txt").createNewFile();
        location.performClick();
        AlertDialog browser = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView list = (ListView) browser.findViewById(R.id.ultron_list_view);
        TextView path = (TextView) browser.findViewById(R.id.ultron_text_view_path);
        assertEquals(folder, path.getText().toString());
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(sub, list.getAdapter().getItem(0));
        // Clicking position 0 descends into sub and updates the path label; Up then returns to the
        // parent.
        list.performItemClick(null, 0, 0);
        assertEquals(sub.getAbsolutePath(), path.getText().toString());
        browser.findViewById(R.id.ultron_image_button_up).performClick();
        assertEquals(folder, path.getText().toString());
        list.performItemClick(null, 0, 0);
        // OK applies the browser's current path, which is sub again, to the screen's location
        // label.
        browser.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(sub.getAbsolutePath(), location.getText().toString());
    }

    @Test
    public void noResponseShowsNoVideoFoundAndClosesTheScreen() throws Exception {
        // closed before the answer came: nothing is shown
        ActivityController<ultron_GetLinkActivity> closed = Robolectric.buildActivity(ultron_GetLinkActivity.class,
                new Intent(CustomApp.instance, ultron_GetLinkActivity.class).putExtra(AppConstants.URL_KEY, "missing")).create();
        // Finishing before start means the lookup for "missing" completes on a finishing activity;
        // the loop gives it about 200 ms of sleeps and idles to post a dialog if it wrongly would.
        closed.get().finish();
        closed.start();
        for (int i = 0; i < 20; i++) {
            Thread.sleep(10);
            idle();
        }
        assertNull(ShadowDialog.getLatestDialog());

        // Same key again, this time left open; open returns once the no-video dialog exists.
        ultron_GetLinkActivity activity = open("missing", null);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.ultron_no_video_found_title), shadowOf(dialog).getTitle().toString());
        assertFalse(activity.isFinishing());
        // The dialog's positive button is what finishes the activity.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void choosingAFormatStoresTheRecordStartsTheDownloadAndCloses() throws Exception {
        ultron_GetLinkActivity activity = open("key2", response(server.url("/a.mp4"), server));
        chooseFirstFormat(activity);
        assertTrue(activity.isFinishing());
        // Records in the getting state; exactly one must exist after a single confirmed format.
        List<VideoModel> getting = ((VideoDao) DaoFactory.getDao(DaoFactory.TYPE_VIDEO)).getGettingLatest();
        assertEquals(1, getting.size());
        VideoModel video = getting.get(0);
        assertEquals("Myclip #1.mp4", video.getFileName());
        assertEquals(folder, video.getLocation());
        assertEquals(server.url("/a.mp4"), video.getUrlStreaming());
        assertEquals("720p", video.getFormatResolution());
        assertEquals(VIDEO_BYTES, video.getFileSize());
        // A new record is marked with the value of SortOrder.NEW.
        assertEquals(SortOrder.NEW.getValue(), video.getNewStatus());
        assertEquals("215", video.getDuration());
        final File file = new File(folder, "Myclip #1.mp4");
        // The controller writes the served bytes into the chosen folder under the record's file
        // name; this waits until all 100000 have arrived.
        waitFor(() -> file.length() == VIDEO_BYTES);
        // a start answers the id it stored for the record
        video.setFileName("again.mp4");
        // Starting again with a changed file name returns an id that must equal the one kept in
        // "RecIdDownId" under the record id as a string, where -1 would mean no entry.
        long id = DownloadController.getInstance(activity).startDownload(video);
        assertEquals(activity.getSharedPreferences("RecIdDownId", 0).getLong(String.valueOf(video.getId()), -1), id);
        waitFor(() -> new File(folder, "again.mp4").length() == VIDEO_BYTES);
    }

    @Test
    public void aFileOfThatNameShowsTheWarningAndStartsNothing() throws Exception {
        // An empty file with the name the screen derives from the title, so confirming the format
        // meets an existing file.
        new File(folder, "Myclip #1.mp4").createNewFile();
        ultron_GetLinkActivity activity = open("key3", response(server.url("/a.mp4"), server));
        chooseFirstFormat(activity);
        AlertDialog warning = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.ultron_existed_name_msg), shadowOf(warning).getMessage().toString());
        assertFalse(activity.isFinishing());
        // Neither a video record nor any "DownData" entry may be written when the name is taken.
        assertEquals(0, ((VideoDao) DaoFactory.getDao(DaoFactory.TYPE_VIDEO)).getAllLatest().size());
        assertEquals(0, activity.getSharedPreferences("DownData", 0).getAll().size());
    }
}
