/*
 * Checks DownloadInfoApi.fetchDownloadInfo against a local DownloadInfoServer that reads its pages
 * from a LocalServer. It covers the parsed title, thumbnail and formats, and the codes returned
 * for a page with no video, a page that cannot be reached, a service that cannot be reached and a
 * base URL with no scheme. The last test calls the main activity's WebView client with video-site
 * addresses while the API points at answers replayed by LocalServer, then checks the download and
 * streaming buttons and the get-link rows. Every test relies on the static
 * DownloadInfoApi.API_BASE_URL and AdUtil.CONFIG_URL, which setUp rewrites before each test.
 */
package ultron.vidmte.tubemate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivotra.mysdk.restful.ConnectionDefinition.ProcessErrorCode;
import com.brivotra.mysdk.util.AdUtil;
import com.brivotra.mysdk.restful.model.ResultResponse;

import java.net.ServerSocket;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import ultron.vidmte.tubemate.api.DownloadInfoApi;
import ultron.vidmte.tubemate.model.DownloadFormatResponse;
import ultron.vidmte.tubemate.model.DownloadInfoResponse;
import ultron.vidmte.tubemate.model.DownloadResponse;
import ultron.vidmte.tubemate.model.UrlRequest;
import ultron.vidmte.tubemate.stub.DownloadInfoServer;
import ultron.vidmte.tubemate.ui.activity.ultron_GetLinkActivity;
import ultron.vidmte.tubemate.ui.activity.ultron_MainActivity;

/** DownloadInfoApi against the download-info replacement, and Vimeo pages spotted in the browser tab. */
@RunWith(RobolectricTestRunner.class)
public class DownloadInfoTest {

    /**
     * Holds a title, a root-relative og:image and two sources. The first has an absolute path and
     * a label. The second has a relative path and only a height. Relative to /video.html,
     * "media/clip-sd.webm" resolves to /media/clip-sd.webm, which is the URL the test expects, and
     * height 360 is expected back as "360p".
     */
    private static final String PAGE = "<html><head><title>Test clip</title>"
            + "<meta property=\"og:image\" content=\"/thumb.jpg\"></head><body><video controls>"
            + "<source src=\"/media/clip-hd.mp4\" type=\"video/mp4\" label=\"720p\">"
            + "<source src=\"media/clip-sd.webm\" type=\"video/webm\" height=\"360\"></video></body></html>";

    /**
     * Serves the HTML pages and the media bytes that the info service fetches.
     */
    private LocalServer pages;
    /**
     * The service under test; it is restarted for each test, so no test sees another's server.
     */
    private DownloadInfoServer infoServer;

    @Before
    public void startServers() throws Exception {
        // The /media/ entry answers with ten bytes of video/mp4, so the media URLs found in PAGE
        // point at a path that responds.
        pages = new LocalServer().serve("/video.html", "text/html", PAGE)
                .serve("/plain.html", "text/html", "<html><title>No video</title><img src=\"a.png\"></html>")
                .serve("/media/", "video/mp4", "0123456789");
        infoServer = new DownloadInfoServer();
        // Port 0 lets the socket take any free port, and getPort reports it when the base URL is
        // built.
        infoServer.start(0);
        DownloadInfoApi.API_BASE_URL = "http://127.0.0.1:" + infoServer.getPort();
        // Sends the app's ad-config request to LocalServer.NOTHING_LISTENS rather than to a remote
        // address.
        AdUtil.CONFIG_URL = LocalServer.NOTHING_LISTENS;
    }

    @After
    public void stopServers() {
        // Both servers are stopped. The base URL that a test overwrote is reset by the next setUp.
        infoServer.stop();
        pages.close();
    }

    @Test
    public void fetchesFormatsOfPage() {
        // The page URL is built from the LocalServer's own address, so every expected URL below
        // uses pages.url as well.
        ResultResponse<DownloadResponse> result = fetch(pages.url("/video.html"));
        assertEquals(200, result.getConnectionResponse().getStatusCode());
        DownloadInfoResponse info = result.getContentObject().getInfo();
        assertEquals("Test clip", info.getTitle());
        // The root-relative "/thumb.jpg" comes back resolved to an absolute URL on the page's
        // host.
        assertEquals(pages.url("/thumb.jpg"), info.getThumbnail());
        // The stream URL equals the first format's URL, which is the labelled mp4 source.
        assertEquals(pages.url("/media/clip-hd.mp4"), info.getStreamUrl());
        List<DownloadFormatResponse> formats = info.getFormats();
        assertEquals(2, formats.size());
        // For each format, the note carries the resolved media URL. The first keeps "720p" as both
        // resolution and label. The second has no label, so its height 360 gives "360p".
        assertEquals(pages.url("/media/clip-hd.mp4"), formats.get(0).getNote());
        assertEquals("mp4", formats.get(0).getExtension());
        assertEquals("720p", formats.get(0).getResolution());
        assertEquals("720p", formats.get(0).getLabel());
        assertEquals(pages.url("/media/clip-sd.webm"), formats.get(1).getNote());
        assertEquals("webm", formats.get(1).getExtension());
        assertEquals("360p", formats.get(1).getResolution());
    }

    @Test
    public void errorStatusesAndCodes() throws Exception {
        // A page with no video tag gives no content, HTTP 404 and an error body that mentions "no
        // video found".
        ResultResponse<DownloadResponse> result = fetch(pages.url("/plain.html"));
        assertNull(result.getContentObject());
        assertEquals(404, result.getConnectionResponse().getStatusCode());
        assertTrue(result.getConnectionResponse().getContentError().contains("no video found"));
        // a page address with its own query reaches the service whole
        result = fetch(pages.url("/plain.html?a=1&b=2"));
        // The error body quotes the page URL with both query parameters, which shows that "&b=2"
        // was not cut off when the URL was sent on.
        assertTrue(result.getConnectionResponse().getContentError().contains(pages.url("/plain.html?a=1&b=2")));

        // closedPort frees its socket before returning, so nothing is listening at this address.
        String closed = "http://127.0.0.1:" + closedPort();
        // The service itself is reachable, but it cannot load the page, so it answers 502 with
        // "cannot fetch".
        result = fetch(closed + "/video.html");
        assertNull(result.getContentObject());
        assertEquals(502, result.getConnectionResponse().getStatusCode());
        assertTrue(result.getConnectionResponse().getContentError().contains("cannot fetch"));

        // Now the service itself is unreachable. The status code then holds the
        // CAN_NOT_CONNECT_TO_SERVER value rather than an HTTP status.
        DownloadInfoApi.API_BASE_URL = closed;
        result = fetch(pages.url("/video.html"));
        assertNull(result.getContentObject());
        assertEquals(ProcessErrorCode.CAN_NOT_CONNECT_TO_SERVER.getValue(), result.getConnectionResponse().getStatusCode());

        // With no scheme, the request is rejected before any connection. The error appears in
        // getProcessStatusCode rather than in the connection status.
        DownloadInfoApi.API_BASE_URL = "no-scheme";
        result = fetch(pages.url("/video.html"));
        assertNull(result.getContentObject());
        assertEquals(ProcessErrorCode.INVALID_URL_REQUEST.getValue(), result.getProcessStatusCode());
    }

    @Test
    public void vimeoPageShowsButtonsAndServerFormats() throws Exception {
        // The replacement would fetch the real vimeo.com page, so the service the app asks is a local
        // server replaying the replacement's answers: a 404 at /bad, the test page's formats at /ok.
        String noVideo = fetch(pages.url("/plain.html")).getConnectionResponse().getContentError();
        String formats = fetch(pages.url("/video.html")).getConnectionResponse().getContentSuccess();
        // The app adds /api/info to API_BASE_URL. Setting the base to /bad or /ok therefore picks
        // the 404 answer or the formats answer.
        pages.serve("/bad/api/info", 404, "application/json", noVideo.getBytes("UTF-8"))
                .serve("/ok/api/info", "application/json", formats);

        ultron_MainActivity main = Robolectric.buildActivity(ultron_MainActivity.class).setup().get();
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // Runs the work that activity setup posted, so the views below are in place.
        looper.idle();
        WebView web = (WebView) main.findViewById(R.id.ultron_web_view);
        View download = main.findViewById(R.id.ultron_btn_download);
        View streaming = main.findViewById(R.id.ultron_btn_streaming);

        DownloadInfoApi.API_BASE_URL = pages.url("/bad");
        // Calls the client as if the WebView had loaded this address. The lookup runs off the main
        // thread and posts its result, which awaitPost then runs.
        shadowOf(web).getWebViewClient().onLoadResource(web, "https://vimeo.com/11111111?autoplay=1");
        awaitPost(looper);
        // With the 404 answer, both buttons stay hidden.
        assertEquals(View.GONE, download.getVisibility());
        assertEquals(View.GONE, streaming.getVisibility());

        DownloadInfoApi.API_BASE_URL = pages.url("/ok");
        shadowOf(web).getWebViewClient().onLoadResource(web, "https://vimeo.com/22222222");
        // With the formats answer, both buttons become visible.
        awaitPost(looper);
        assertEquals(View.VISIBLE, download.getVisibility());
        assertEquals(View.VISIBLE, streaming.getVisibility());

        download.performClick();
        // The intent that the click started is used to build the get-link activity, so that
        // activity gets the same extras.
        Intent intent = shadowOf(main).getNextStartedActivity();
        ultron_GetLinkActivity getLink = Robolectric.buildActivity(ultron_GetLinkActivity.class, intent).setup().get();
        LinearLayout rows = (LinearLayout) getLink.findViewById(R.id.ultron_linear_list_view_link);
        // Polls for up to 250 × 20 ms, about 5 s, idling the looper each time so that rows posted
        // by the loader get added.
        for (int i = 0; i < 250 && rows.getChildCount() == 0; i++) {
            Thread.sleep(20);
            looper.idle();
        }
        // The two rows match the two formats in the /ok answer, with the webm source second.
        assertEquals(2, rows.getChildCount());
        assertEquals("webm", ((TextView) rows.getChildAt(1).findViewById(R.id.ultron_text_view_ext)).getText().toString());
        assertEquals("Test clip", ((TextView) getLink.findViewById(R.id.ultron_text_view_title)).getText().toString());
    }

    /**
     * Builds a new DownloadInfoApi with the Robolectric application on each call. The result is
     * returned directly, so the request has finished when fetch returns. Each call uses whatever
     * API_BASE_URL the test has just set.
     */
    private static ResultResponse<DownloadResponse> fetch(String url) {
        UrlRequest request = new UrlRequest();
        request.setUrl(url);
        return new DownloadInfoApi(RuntimeEnvironment.getApplication()).fetchDownloadInfo(request);
    }

    /** Waits for the loader thread to post its result to the idle main looper, then runs it. */
    private static void awaitPost(ShadowLooper looper) throws InterruptedException {
        // Sleeps in 20 ms steps, up to about 5 s, for as long as the looper has nothing queued. It
        // stops as soon as a message arrives.
        for (int i = 0; i < 250 && looper.isIdle(); i++) {
            Thread.sleep(20);
        }
        assertTrue("nothing was posted", !looper.isIdle());
        looper.idle();
    }

    private static int closedPort() throws Exception {
        // Binds port 0 to get a free port. The try-with-resources closes the socket before the
        // number is returned.
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }
}
