/*
 * Starts the main activity with a LocalBroadcastManager receiver that records the progress and
 * list-refresh broadcasts in order. GetLinkTest helpers choose the first format on a get-link
 * screen, which starts a real download. One test feeds the file from a JDK HttpServer in two parts
 * gated by a semaphore, so a row can be caught mid-download; it then checks the stored record, the
 * file length, the broadcasts and the move to the Downloaded tab. Another test downloads a path
 * the server lacks and expects an interrupted record. The last seeds records and preference
 * entries by hand, then drives the Downloading tab through DownloadHandler.onProgress, pause,
 * cancel and destroying the activity.
 */
package ultron.vidmte.tubemate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static ultron.vidmte.tubemate.GetLinkTest.VIDEO_BYTES;
import static ultron.vidmte.tubemate.GetLinkTest.idle;
import static ultron.vidmte.tubemate.GetLinkTest.text;
import static ultron.vidmte.tubemate.GetLinkTest.waitFor;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.brivotra.mysdk.AdaptersAndAdsTest;
import com.brivotra.mysdk.util.AdUtil;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Semaphore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import ultron.vidmte.tubemate.adapter.DownloadListAdapter;
import ultron.vidmte.tubemate.database.dao.DaoFactory;
import ultron.vidmte.tubemate.database.dao.VideoDao;
import ultron.vidmte.tubemate.database.model.VideoModel;
import ultron.vidmte.tubemate.downloader.DownloadHandler;
import ultron.vidmte.tubemate.task.LatestVideosLoader;
import ultron.vidmte.tubemate.ui.activity.ultron_MainActivity;
import ultron.vidmte.tubemate.widget.GettingItemView;

/** The download from the get-link screen to its file, and the Downloading tab's rows. */
@RunWith(RobolectricTestRunner.class)
public class DownloadingTabTest {

    /**
     * Local server from GetLinkTest.serve, closed after each test.
     */
    LocalServer server;
    ActivityController<ultron_MainActivity> controller;
    ultron_MainActivity main;
    VideoDao dao;
    /**
     * Every intent the receiver gets, in arrival order. The first test counts and reads it after
     * the download.
     */
    final List<Intent> broadcasts = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = GetLinkTest.serve();
        dao = (VideoDao) DaoFactory.getDao(DaoFactory.TYPE_VIDEO);
    }

    @After
    public void tearDown() {
        server.close();
    }

    void startMain() {
        AdUtil.CONFIG_URL = LocalServer.NOTHING_LISTENS;
        controller = Robolectric.buildActivity(ultron_MainActivity.class).setup();
        main = controller.get();
        // Both the progress action and the refresh action are registered, so updates and list
        // reloads land in the same list.
        IntentFilter filter = new IntentFilter(GettingItemView.UPDATE_GETTING_ITEM);
        filter.addAction(AppConstants.REFRESH_DOWNLOAD_LIST_ACTION);
        LocalBroadcastManager.getInstance(main).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcasts.add(intent);
            }
        }, filter);
    }

    /** The list of tab i, once it shows count rows. */
    ListView tabList(int tab, int count) throws Exception {
        // Tab 1 is the Downloading page and tab 2 the Downloaded page.
        ViewPager pager = (ViewPager) main.findViewById(R.id.ultron_view_pager);
        pager.setCurrentItem(tab);
        idle();
        ListView list = (ListView) main.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + pager.getId() + ":" + tab).getView().findViewById(R.id.ultron_list_view);
        // Waits on both the adapter count and the child count, so the rows are laid out before
        // callers use getChildAt.
        waitFor(() -> list.getAdapter().getCount() == count && list.getChildCount() == count);
        return list;
    }

    long downloadId(long recordId) {
        // The "RecIdDownId" preferences map a record id, as a string, to its download id. -1 means
        // the record has no entry.
        return main.getSharedPreferences("RecIdDownId", 0).getLong(String.valueOf(recordId), -1);
    }

    @Test
    public void downloadFetchesTheFileShowsProgressAndMovesToTheDownloadedTab() throws Exception {
        // the file comes in two parts, each when the test releases it: more than one progress step, then the rest
        Semaphore parts = new Semaphore(0);
        // Binds a loopback server on a free port. The Content-Length is sent as VIDEO_BYTES up
        // front, so the total is known before any body arrives.
        HttpServer slow = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        slow.createContext("/slow.mp4", exchange -> {
            exchange.sendResponseHeaders(200, VIDEO_BYTES);
            try (OutputStream out = exchange.getResponseBody()) {
                // Each acquire blocks the handler until the test releases a permit. The first part
                // is 70000 bytes, the second is the rest of VIDEO_BYTES.
                parts.acquire();
                out.write(new byte[70000]);
                out.flush();
                parts.acquire();
                out.write(new byte[VIDEO_BYTES - 70000]);
            } catch (InterruptedException e) {
                // HttpHandler.handle may throw only IOException, so the interruption is wrapped.
                throw new IOException(e);
            }
        });
        slow.start();
        try {
            startMain();
            // The Downloading tab starts empty.
            ListView getting = tabList(1, 0);
            String url = "http://127.0.0.1:" + slow.getAddress().getPort() + "/slow.mp4";
            // The helpers open a get-link screen from a response pointing at the slow URL and pick
            // its first format, which starts the download.
            GetLinkTest.chooseFirstFormat(GetLinkTest.open("k", GetLinkTest.response(url, server)));
            // each list load makes new rows: let the loads of start and finish both report first
            waitFor(() -> getting.getChildCount() == 1
                    && Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t instanceof LatestVideosLoader));
            idle();
            // Releases the first 70000 bytes. The bar leaving its indeterminate state shows that a
            // progress update was bound.
            parts.release();
            waitFor(() -> getting.getChildCount() == 1
                    && !((ProgressBar) getting.getChildAt(0).findViewById(R.id.ultron_progress_bar)).isIndeterminate());
            View row = getting.getChildAt(0);
            assertEquals("Myclip #1.mp4", text(row, R.id.ultron_text_view_file_name));
            assertEquals(DownloadStatusLabel.DOWNLOADING.getLabel(), text(row, R.id.ultron_text_view_status));
            // The total is VIDEO_BYTES in kilobytes, shown as "97.7 KB".
            assertTrue(text(row, R.id.ultron_text_view_progress).endsWith("/97.7 KB"));
            parts.release();
            // The download ends when no record is left in the getting state.
            waitFor(() -> dao.getGettingLatest().isEmpty());
        } finally {
            // Two extra permits make sure the handler cannot stay blocked if the test failed
            // early. The server then stops without delay.
            parts.release(2);
            slow.stop(0);
        }
        // The newest record is the downloaded one. It must be completed, and its file must hold
        // exactly VIDEO_BYTES.
        VideoModel video = (VideoModel) dao.getAllLatest().get(0);
        assertEquals(DownloadStatus.COMPLETED.getValue(), video.getStatus());
        assertEquals(VIDEO_BYTES, new File(video.getLocation(), video.getFileName()).length());

        Intent progress = null;
        int refreshes = 0;
        // The last progress intent is kept, and every other intent counts as a refresh.
        for (Intent intent : broadcasts) {
            if (intent.getAction().equals(GettingItemView.UPDATE_GETTING_ITEM)) {
                progress = intent;
            } else {
                refreshes++;
            }
        }
        // start, finish and completion
        assertEquals(3, refreshes);
        // The last progress report names the download id stored for the record and shows the full
        // size as both downloaded and total bytes.
        assertEquals(downloadId(video.getId()), progress.getLongExtra(AppConstants.DOWNLOAD_ID_KEY, 0));
        assertEquals(VIDEO_BYTES, progress.getLongExtra(AppConstants.DOWNLOADED_BYTES_KEY, 0));
        assertEquals(VIDEO_BYTES, progress.getLongExtra(AppConstants.TOTAL_BYTES_KEY, 0));
        assertEquals(DownloadStatus.DOWNLOADING.getValue(), progress.getIntExtra(AppConstants.DOWNLOAD_STATUS_KEY, -1));

        // The record leaves the Downloading tab and appears as the single row of the Downloaded
        // tab.
        tabList(1, 0);
        ListView downloaded = tabList(2, 1);
        assertEquals(video.getId(), ((VideoModel) downloaded.getAdapter().getItem(0)).getId());
    }

    @Test
    public void failedDownloadBecomesInterruptedAndShowsTheMessage() throws Exception {
        startMain();
        // GetLinkTest's server has no /gone.mp4, so the download gets an HTTP error.
        GetLinkTest.chooseFirstFormat(GetLinkTest.open("k", GetLinkTest.response(server.url("/gone.mp4"), server)));
        waitFor(() -> dao.getGettingLatest().isEmpty());
        VideoModel video = (VideoModel) dao.getAllLatest().get(0);
        // The failed download is stored as interrupted, the toast mentions 404, and no file is
        // left behind.
        assertEquals(DownloadStatus.INTERRUPTED.getValue(), video.getStatus());
        assertTrue(ShadowToast.getTextOfLatestToast().contains("404"));
        assertFalse(new File(video.getLocation(), video.getFileName()).exists());
    }

    /**
     * Writes the record and both preference maps directly. "DownData" maps the download id to
     * "recordId; fileName", and "RecIdDownId" maps the record id back to the download id.
     */
    long insertDownloading(String fileName, long downloadId, int status) {
        VideoModel video = new VideoModel();
        video.setFileName(fileName);
        video.setStatus(status);
        long id = dao.insert(video);
        // as DownloadController records a started download
        CustomApp.instance.getSharedPreferences("DownData", 0).edit().putString(String.valueOf(downloadId), id + "; " + fileName).commit();
        CustomApp.instance.getSharedPreferences("RecIdDownId", 0).edit().putLong(String.valueOf(id), downloadId).commit();
        return id;
    }

    @Test
    public void downloadingTabListsNewestFirstFollowsProgressPausesAndCancels() throws Exception {
        // Download ids 11, 22 and 33. The completed done.mp4 is left out of the tab, so it shows
        // two rows, with the later-inserted new.mp4 first.
        long older = insertDownloading("old.mp4", 11, DownloadStatus.DOWNLOADING.getValue());
        insertDownloading("new.mp4", 22, DownloadStatus.DOWNLOADING.getValue());
        insertDownloading("done.mp4", 33, DownloadStatus.COMPLETED.getValue());
        startMain();
        ListView list = tabList(1, 2);
        GettingItemView newer = (GettingItemView) list.getChildAt(0);
        GettingItemView old = (GettingItemView) list.getChildAt(1);
        assertEquals("new.mp4", text(newer, R.id.ultron_text_view_file_name));
        assertEquals("old.mp4", text(old, R.id.ultron_text_view_file_name));

        // 256 of 1024 bytes is 25 %, shown as "256 B/1.0 KB". Only the row for download 22
        // changes, and old.mp4's bar stays indeterminate.
        new DownloadHandler(main).onProgress(22, 256, 1024);
        idle();
        ProgressBar bar = (ProgressBar) newer.findViewById(R.id.ultron_progress_bar);
        assertFalse(bar.isIndeterminate());
        assertEquals(25, bar.getProgress());
        assertEquals("256 B/1.0 KB", text(newer, R.id.ultron_text_view_progress));
        assertEquals(DownloadStatusLabel.DOWNLOADING.getLabel(), text(newer, R.id.ultron_text_view_status));
        assertTrue(((ProgressBar) old.findViewById(R.id.ultron_progress_bar)).isIndeterminate());

        // the list binds its ad row last when it scrolls back to the top
        DownloadListAdapter adapter = (DownloadListAdapter) list.getAdapter();
        // Binding position 0 with an ad set runs the ad-row path. The ad is then cleared, and the
        // newer row's pause button must still react.
        adapter.mAdData = AdaptersAndAdsTest.ad();
        adapter.getView(0, null, list);
        adapter.mAdData = null;
        newer.getButtonPause().performClick();
        // Pause shows FEATURE_NOT_IMPLEMENTED_YET_MESSAGE as a toast.
        assertEquals(AppConstants.FEATURE_NOT_IMPLEMENTED_YET_MESSAGE, ShadowToast.getTextOfLatestToast());

        old.getButtonCancel().performClick();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        // Confirming the cancel removes old.mp4's row and record, so three records become two.
        // Both of its preference entries are removed too.
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        list = tabList(1, 1);
        assertEquals("new.mp4", text(list.getChildAt(0), R.id.ultron_text_view_file_name));
        assertEquals(2, dao.getAllLatest().size());
        assertEquals(-1, downloadId(older));
        assertFalse(main.getSharedPreferences("DownData", 0).contains("11"));

        // the rows of a closed screen no longer follow the broadcasts
        GettingItemView row = (GettingItemView) list.getChildAt(0);
        // Once the activity is destroyed, a progress broadcast for download 22 must leave the
        // row's progress text empty.
        controller.pause().stop().destroy();
        new DownloadHandler(CustomApp.instance).onProgress(22, 512, 1024);
        idle();
        assertEquals("", text(row, R.id.ultron_text_view_progress));
    }
}
