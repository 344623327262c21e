/*
 * Starts the app the README's way and checks its first screen. A DownloadInfoServer on a free port
 * and a LocalServer serving a two-app ad config XML are started, and DownloadInfoApi and AdUtil
 * are pointed at them before the launcher is built. Once the config has loaded, the test checks
 * the ad list, the four icon tabs and the site grid, then draws the decor view into a bitmap and
 * writes it as PNG. Both servers are stopped in finally, even when an assertion fails.
 */
package ultron.vidmte.tubemate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.GridView;

import com.brivotra.mysdk.util.AdUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import ultron.vidmte.tubemate.api.DownloadInfoApi;
import ultron.vidmte.tubemate.stub.DownloadInfoServer;
import ultron.vidmte.tubemate.ui.activity.ultron_MainActivity;

/**
 * The README's start: the download-info replacement and an ad config on 127.0.0.1, CustomApp and
 * the launcher activity under Robolectric, and a screenshot of the first screen in target/screenshots/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartAppTest {

    @Test
    public void startShowsFourTabsAndSiteGrid() throws Exception {
        DownloadInfoServer server = new DownloadInfoServer();
        // Port 0 picks a free port; getPort gives the one chosen, used for API_BASE_URL.
        server.start(0);
        LocalServer adConfig = new LocalServer().serve("/ads.xml", "text/xml",
                "<apps><app><AppName>first</AppName><ads>F</ads></app><app><AppName>second</AppName><ads>A</ads></app></apps>");
        try {
            DownloadInfoApi.API_BASE_URL = "http://127.0.0.1:" + server.getPort();
            AdUtil.CONFIG_URL = adConfig.url("/ads.xml");
            ultron_MainActivity activity = Robolectric.buildActivity(ultron_MainActivity.class).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            // the launcher fetched the ad config: its first app chooses Facebook's ads
            DownloadedTabTest.await(() -> AdUtil.adsConfigList.size() == 2);
            // The ads value of the first app in the XML is "F".
            assertEquals("F", AdUtil.adsConfigList.get(0).get(AdUtil.KEY_ADS));

            TabLayout tabs = (TabLayout) activity.findViewById(R.id.ultron_tab_layout);
            assertEquals(4, tabs.getTabCount());
            for (int i = 0; i < 4; i++) {
                Spanned title = (Spanned) tabs.getTabAt(i).getText();
                // Each tab title is a Spanned carrying one ImageSpan over its first character.
                assertEquals(1, title.getSpans(0, 1, ImageSpan.class).length);
            }
            GridView grid = (GridView) activity.findViewById(R.id.ultron_grid_view);
            assertTrue(CustomApp.sites.size() > 0);
            // The grid holds one item per site in CustomApp.sites.
            assertEquals(CustomApp.sites.size(), grid.getAdapter().getCount());
            assertEquals(View.VISIBLE, grid.getVisibility());

            View decor = activity.getWindow().getDecorView();
            // Sized from the laid-out decor view; NATIVE graphics mode makes draw produce real
            // pixels.
            Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(bitmap));
            // The folder comes from the screenshot.dir system property, else target/screenshots.
            File dir = new File(System.getProperty("screenshot.dir", "target/screenshots"));
            dir.mkdirs();
            try (OutputStream out = new FileOutputStream(new File(dir, "start.png"))) {
                assertTrue(bitmap.compress(Bitmap.CompressFormat.PNG, 100, out));
            }
        } finally {
            adConfig.close();
            server.stop();
        }
    }
}
