/*
 * Drives the browser tab of the main activity through Robolectric, with a local HTTP server
 * standing in for the video embed pages. start() points the ad config and the embed base URL away
 * from the network, launches the activity, and finds the tab's WebView and site grid. Small
 * helpers then imitate the user and the page. They submit search text, tap grid items and popup
 * menu items, and push resource URLs into the WebView's client. The tests observe results through
 * shadow state: the last loaded URL, toasts, dialogs, and the download responses kept on
 * CustomApp. Work the app posts to the main looper runs only when idle() or await() is called.
 */
package ultron.vidmte.tubemate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.SearchManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.support.design.widget.Snackbar;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.brivotra.mysdk.restful.ConnectionDefinition.ProcessErrorCode;
import com.brivotra.mysdk.restful.model.ConnectionResponse;
import com.brivotra.mysdk.util.AdUtil;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import ultron.vidmte.tubemate.database.dao.DaoFactory;
import ultron.vidmte.tubemate.database.model.SiteModel;
import ultron.vidmte.tubemate.downloader.DailymotionParser;
import ultron.vidmte.tubemate.model.DownloadInfoResponse;
import ultron.vidmte.tubemate.model.DownloadResponse;
import ultron.vidmte.tubemate.model.UrlRequest;
import ultron.vidmte.tubemate.task.ServerDownloadListener;
import ultron.vidmte.tubemate.task.ServerDownloadLoader;
import ultron.vidmte.tubemate.ui.activity.ultron_GetLinkActivity;
import ultron.vidmte.tubemate.ui.activity.ultron_MainActivity;
import ultron.vidmte.tubemate.widget.URLInput;

/** The browser tab driven from the launcher activity; pages and videos come from 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class BrowserTabTest {

    /**
     * Prefix of the video API address; the tests push resources under it into the client to
     * trigger the embed lookup.
     */
    private static final String DM_API = "https://api.dailymotion.com/video/";
    private static LocalServer server;
    private ActivityController<ultron_MainActivity> controller;
    private ultron_MainActivity activity;
    private View tab;
    private WebView web;
    private GridView grid;

    @BeforeClass
    public static void serve() throws Exception {
        // Player config for the x7abc12 embed: an auto entry with a playlist type, plus 240, 480
        // and 720 MP4 qualities that each point at a local address. The x7bad00 page has no config
        // at all.
        StringBuilder qualities = new StringBuilder("\"auto\":[{\"type\":\"application/x-mpegURL\",\"url\":\"x\"}]");
        for (String q : new String[]{"240", "480", "720"}) {
            qualities.append(",\"").append(q).append("\":[{\"type\":\"video/mp4\",\"url\":\"http://127.0.0.1/v").append(q).append(".mp4\"}]");
        }
        server = new LocalServer()
                .serve("/embed/video/x7abc12", "text/html", "<script>var p = dmp.create(document.getElementById('player'),"
                        + "{\"metadata\":{\"title\":\"Test clip\",\"duration\":95,\"qualities\":{" + qualities + "}}});</script>")
                .serve("/embed/video/x7bad00", "text/html", "<html>no player here</html>");
    }

    @AfterClass
    public static void stop() {
        server.close();
    }

    private void start() {
        AdUtil.CONFIG_URL = LocalServer.NOTHING_LISTENS;
        // Embed pages are fetched from the local server rather than the live site.
        DailymotionParser.EMBED_BASE_URL = server.url("/embed/video/");
        controller = Robolectric.buildActivity(ultron_MainActivity.class).setup();
        activity = controller.get();
        idle();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.ultron_view_pager);
        // The first pager page's fragment is found by its tag, built from the pager id and
        // position 0, the form the support FragmentPagerAdapter gives its fragments.
        tab = activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + pager.getId() + ":0").getView();
        web = (WebView) tab.findViewById(R.id.ultron_web_view);
        grid = (GridView) tab.findViewById(R.id.ultron_grid_view);
        // page loads now run the client's onPageStarted, as a real WebView does
        shadowOf(web).performSuccessfulPageLoadClientCallbacks();
    }

    /**
     * Runs every task queued on the main looper, so posted UI work and callbacks finish before the
     * next assertion.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Polls up to 250 times, 20 ms apart, idling the main looper each round (about 5 s in all). It
     * then asserts, so a timeout fails with the condition still false.
     */
    private static void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 250 && !done.call(); i++) {
            Thread.sleep(20);
            idle();
        }
        assertTrue(done.call());
    }

    /**
     * Depth-first search that returns the first view of the type, checking v itself before its
     * children; null when nothing matches.
     */
    private static <T> T find(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    private URLInput urlInput() {
        return find(activity.getWindow().getDecorView(), URLInput.class);
    }

    private String lastUrl() {
        return shadowOf(web).getLastLoadedUrl();
    }

    /** Opens the navigate popup and taps the item with the given id; returns that item. */
    private MenuItem navigate(int itemId) {
        urlInput().findViewById(R.id.ultron_image_button_navigate).performClick();
        idle();
        // The popup opens in its own window, so the last view the window manager shadow holds is
        // the popup, whose list carries the menu items.
        List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(activity.getWindowManager())).getViews();
        ListView list = find(windows.get(windows.size() - 1), ListView.class);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            MenuItem item = (MenuItem) list.getAdapter().getItem(i);
            if (item.getItemId() == itemId) {
                // Clicking by position runs the list's item listener, as a tap on that row would.
                list.performItemClick(null, i, i);
                idle();
                return item;
            }
        }
        throw new AssertionError("no item " + itemId);
    }

    private boolean buttonsShown() {
        return tab.findViewById(R.id.ultron_btn_download).getVisibility() == View.VISIBLE
                && tab.findViewById(R.id.ultron_btn_streaming).getVisibility() == View.VISIBLE;
    }

    /**
     * Feeds a resource URL to the page client as if the page had loaded it, then waits for both
     * video buttons to appear.
     */
    private void spot(String resource) throws Exception {
        shadowOf(web).getWebViewClient().onLoadResource(web, resource);
        await(this::buttonsShown);
    }

    /**
     * Inserts a bookmark row directly through the DAO so the grid shows it after the samples; the
     * grid test checks its name, colors and icon id.
     */
    private static SiteModel bookmark(String name, String url) {
        SiteModel site = new SiteModel();
        site.setName(name);
        site.setUrl(url);
        site.setType(SiteType.BOOKMARK.getLabel());
        site.setIcon("2130837828");
        site.setText_color("#cacbcd");
        site.setBg_color("#3b579d");
        DaoFactory.getDao(DaoFactory.TYPE_BOOKMARK).insert(site);
        return site;
    }

    @Test
    public void urlBarSearchesOpensUrlsAndKeepsHistory() throws Exception {
        start();
        // Text with a space is searched: BASE_SEARCH plus the words, with the space encoded as +.
        // The flipper also moves from child 0 to child 1.
        urlInput().getSearchView().setQuery("funny cats", true);
        idle();
        assertEquals(AppConstants.BASE_SEARCH + "funny+cats", lastUrl());
        assertEquals(1, ((ViewFlipper) tab.findViewById(R.id.ultron_view_flipper)).getDisplayedChild());
        urlInput().getSearchView().setQuery("example.org/clips", true);
        idle();
        assertEquals("http://example.org/clips", lastUrl());
        // A search intent delivered to the running activity opens the URL and also shows it in the
        // search box.
        controller.newIntent(new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "https://example.org/a"));
        idle();
        assertEquals("https://example.org/a", lastUrl());
        assertEquals("https://example.org/a", urlInput().getSearchView().getQuery().toString());

        // An address on the refused video host is not loaded: the last URL stays the same and the
        // short alert toast shows.
        urlInput().getSearchView().setQuery("www.youtube.com/watch?v=1", true);
        idle();
        assertEquals("https://example.org/a", lastUrl());
        assertEquals(activity.getString(R.string.ultron_youtube_alert_short), ShadowToast.getTextOfLatestToast());

        final Uri history = Uri.parse("content://" + SearchSuggestionProvider.AUTHORITY + "/suggestions");
        // The suggestions provider is expected to hold four rows after the four queries above;
        // try-with-resources closes the cursor on each poll.
        await(() -> {
            try (Cursor c = activity.getContentResolver().query(history, null, null, null, null)) {
                return c.getCount() == 4;
            }
        });
    }

    @Test
    public void siteGridShowsSamplesThenBookmarksAndOpensThem() throws Exception {
        bookmark("news", "https://example.org/news");
        bookmark("A", "https://example.org/a");
        start();
        // The grid lists CustomApp.sites first, then the two bookmarks, so bookmark positions
        // start at samples.
        final int samples = CustomApp.sites.size();
        await(() -> grid.getAdapter().getCount() == samples + 2);

        View sample = grid.getAdapter().getView(0, null, grid);
        assertEquals(View.VISIBLE, sample.findViewById(R.id.ultron_image_view_avatar).getVisibility());
        assertEquals(View.GONE, sample.findViewById(R.id.ultron_text_view_avatar).getVisibility());
        assertEquals(CustomApp.sites.get(0).getName(), ((TextView) sample.findViewById(R.id.ultron_text_view)).getText().toString());
        View news = grid.getAdapter().getView(samples, null, grid);
        // A bookmark named news gets the two-letter text avatar Ne instead of an image, and its
        // stored colors tint the label and the background.
        assertEquals("Ne", ((TextView) news.findViewById(R.id.ultron_text_view_avatar)).getText().toString());
        assertEquals(Color.parseColor("#cacbcd"), ((TextView) news.findViewById(R.id.ultron_text_view)).getCurrentTextColor());
        assertEquals(Color.parseColor("#3b579d"), ((ColorDrawable) news.findViewById(R.id.ultron_root).getBackground()).getColor());
        // a one-letter name shows the stored icon id, the pinned drawable
        View a = grid.getAdapter().getView(samples + 1, null, grid);
        assertNotNull(((ImageView) a.findViewById(R.id.ultron_image_view_avatar)).getDrawable());

        // A sample site loads its URL at once. A bookmark asks first: the positive button opens it
        // and the negative one removes it.
        grid.performItemClick(null, 0, 0);
        idle();
        assertEquals(CustomApp.sites.get(0).getUrl(), lastUrl());

        grid.performItemClick(null, samples, samples);
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("https://example.org/news", lastUrl());
        grid.performItemClick(null, samples, samples);
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The removal shows in the grid as one item fewer, and the un-bookmark toast appears.
        await(() -> grid.getAdapter().getCount() == samples + 1);
        assertEquals(activity.getString(R.string.ultron_bookmark_un_bookmark_success_message), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void navigatePopupActsOnPageAndBookmarksIt() throws Exception {
        start();
        final int samples = CustomApp.sites.size();
        // Opens two sites in turn, so the second becomes the current page that the bookmark is
        // taken from.
        grid.performItemClick(null, 0, 0);
        grid.performItemClick(null, 1, 1);
        idle();
        // the shadow keeps no history of its own: record the two pages visited
        shadowOf(web).pushEntryToHistory(CustomApp.sites.get(0).getUrl());
        shadowOf(web).pushEntryToHistory(CustomApp.sites.get(1).getUrl());
        // Each navigate action reaches the WebView exactly once (reload, back, forward), and home
        // flips the view back to child 0.
        navigate(R.id.ultron_action_refresh);
        assertEquals(1, shadowOf(web).getReloadInvocations());
        navigate(R.id.ultron_action_backward);
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        navigate(R.id.ultron_action_forward);
        assertEquals(1, shadowOf(web).getGoForwardInvocations());
        navigate(R.id.ultron_action_home);
        assertEquals(0, ((ViewFlipper) tab.findViewById(R.id.ultron_view_flipper)).getDisplayedChild());

        assertEquals(activity.getString(R.string.ultron_menu_bookmark), navigate(R.id.ultron_action_bookmark).getTitle());
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText name = (EditText) dialog.findViewById(R.id.ultron_edit_text_file_name);
        // A one-letter name is refused: the error text shows and the dialog stays open. A longer
        // name saves the bookmark with the current page's URL.
        name.setText("V");
        dialog.findViewById(R.id.ultron_button_submit).performClick();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.ultron_text_view_error_message).getVisibility());
        assertTrue(dialog.isShowing());
        name.setText("Videos");
        dialog.findViewById(R.id.ultron_button_submit).performClick();
        idle();
        assertFalse(dialog.isShowing());
        await(() -> grid.getAdapter().getCount() == samples + 1);
        SiteModel saved = (SiteModel) grid.getAdapter().getItem(samples);
        assertEquals("Videos", saved.getName());
        assertEquals(CustomApp.sites.get(1).getUrl(), saved.getUrl());

        // on a bookmarked page the same item removes the bookmark
        assertEquals(activity.getString(R.string.ultron_bookmark_button_un_bookmark), navigate(R.id.ultron_action_bookmark).getTitle());
        // Removing it drops the grid back to the samples alone.
        await(() -> grid.getAdapter().getCount() == samples);
    }

    @Test
    public void spottedVideosShowDownloadAndStreamButtons() throws Exception {
        start();
        // A direct .mp4 resource gives a single format whose note is the URL itself, stored under
        // the key mp4.
        String mp4 = server.url("/media/clip.mp4");
        spot(mp4);
        DownloadInfoResponse info = CustomApp.downloadResponses.get("mp4").getInfo();
        assertEquals(mp4, info.getFormats().get(0).getNote());
        assertEquals("mp4", info.getFormats().get(0).getExtension());

        // Opening a site hides the buttons until the new page spots a video.
        grid.performItemClick(null, 1, 1);
        idle();
        assertFalse(buttonsShown());
        // An API resource makes the parser fetch x7abc12's local embed page. Only the three MP4
        // qualities count as formats; the auto entry does not. The test expects 720 as the
        // description and stream URL, the duration from the config, and size 0.
        spot(DM_API + "x7abc12?fields=id");
        info = CustomApp.downloadResponses.get("mp4").getInfo();
        assertEquals("Test clip", info.getTitle());
        assertEquals(3, info.getFormats().size());
        assertEquals("720", info.getDescription());
        assertEquals("http://127.0.0.1/v720.mp4", info.getStreamUrl());
        assertEquals(95, info.getDuration());
        assertEquals(0, info.getFileSize());
    }

    /**
     * A request answering only isForMainFrame and getUrl; any other method returns null.
     */
    private static WebResourceRequest request(boolean mainFrame) {
        return (WebResourceRequest) Proxy.newProxyInstance(WebResourceRequest.class.getClassLoader(), new Class<?>[]{WebResourceRequest.class},
                (p, m, a) -> m.getName().equals("isForMainFrame") ? (Object) mainFrame : m.getName().equals("getUrl") ? Uri.parse("https://example.org/") : null);
    }

    @Test
    public void pageScriptOtherResourcesAndBadVideos() throws Exception {
        // The id is taken from a video page URL, and the API address with the short id x7 is
        // expected to normalize to null.
        assertEquals("x7abc12", DailymotionParser.extractVideoId("http://www.dailymotion.com/video/x7abc12"));
        assertNull(DailymotionParser.normalizeUrl(DM_API + "x7?fields=id"));
        start();
        WebViewClient client = shadowOf(web).getWebViewClient();
        // Loading any resource also injects the page script, which shows up as a javascript: URL
        // being the last one loaded.
        client.onLoadResource(web, server.url("/style.css"));
        assertTrue(lastUrl().startsWith("javascript:"));
        assertFalse(web.getSettings().getAllowFileAccess());
        // a failed image leaves the page be; a failed page offers a retry
        client.onReceivedError(web, request(false), null);
        idle();
        assertNull(find(activity.getWindow().getDecorView(), Snackbar.SnackbarLayout.class));
        // Only the main-frame error adds a snackbar layout to the window; the error object
        // supplies just a code and a description.
        client.onReceivedError(web, request(true), new WebResourceError() {
            public int getErrorCode() { return WebViewClient.ERROR_HOST_LOOKUP; }
            public CharSequence getDescription() { return "offline"; }
        });
        idle();
        assertNotNull(find(activity.getWindow().getDecorView(), Snackbar.SnackbarLayout.class));
        // a spotted address that is no URL ends as an error
        ServerDownloadLoader loader = new ServerDownloadLoader(activity, new UrlRequest(), false);
        final ConnectionResponse[] error = new ConnectionResponse[1];
        loader.setListener(new ServerDownloadListener() {
            public void onResultAlready(DownloadResponse response) { }
            public void onErrorAlready(ConnectionResponse response) { error[0] = response; }
        });
        // Running the loader with an empty request reports INVALID_URL_REQUEST through
        // onErrorAlready once the main looper is idled.
        loader.run();
        idle();
        assertEquals(ProcessErrorCode.INVALID_URL_REQUEST.getValue(), error[0].getStatusCode());

        // an embed page without the player config, or no id, gives no response
        assertNull(new DailymotionParser(activity).getVideoInfo("x7bad00"));
        assertNull(new DailymotionParser(activity).getVideoInfo(null));
        // The object the page script calls as android; processDownload is invoked by reflection,
        // the way the script would call it.
        Object page = shadowOf(web).getJavascriptInterface("android");
        Method processDownload = page.getClass().getMethod("processDownload", String.class);
        processDownload.setAccessible(true);
        // An address on the refused host is alerted and brings up no buttons.
        processDownload.invoke(page, "https://www.youtube.com/v/1.mp4");
        assertEquals(activity.getString(R.string.ultron_youtube_alert_short), ShadowToast.getTextOfLatestToast());
        assertFalse(buttonsShown());
        // a forbidden page reached by a link is alerted as it starts
        int toasts = ShadowToast.shownToastCount();
        client.onPageStarted(web, "https://www.vevo.com/watch/1", null);
        assertEquals(toasts + 1, ShadowToast.shownToastCount());

        // A local MP4 passed the same way shows both buttons.
        processDownload.invoke(page, server.url("/inline.mp4"));
        await(this::buttonsShown);
    }

    @Test
    public void streamAndDownloadButtons() throws Exception {
        start();
        spot(DM_API + "x7abc12?fields=id");
        tab.findViewById(R.id.ultron_btn_streaming).performClick();
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse("http://127.0.0.1/v240.mp4"), view.getData());
        assertEquals("video/*", view.getType());

        // The download button opens the get-link activity and passes mp4, the key the spotted
        // response is stored under in CustomApp.downloadResponses.
        tab.findViewById(R.id.ultron_btn_download).performClick();
        Intent getLink = shadowOf(activity).getNextStartedActivity();
        assertEquals(ultron_GetLinkActivity.class.getName(), getLink.getComponent().getClassName());
        assertEquals("mp4", getLink.getStringExtra("streamingUrlKey"));
    }
}
