/*
 * Exercises the SDK list adapters against the bundled app and site lists, and its ad helpers,
 * under Robolectric. The adapter tests check counts, labels, view recycling and icon loading. The
 * ad tests toggle the static ConfigAds switches, which tearDown restores, and replace the native
 * ad through reflection to count loads. The last test serves an ad config from a LocalServer and
 * checks which banner class AdUtil adds to a layout.
 */
package com.brivotra.mysdk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.brivotra.mysdk.adapter.MoreAppsAdapter;
import com.brivotra.mysdk.ads.ConfigAds;
import com.brivotra.mysdk.ads.StartAppHelper;
import com.brivotra.mysdk.ads.StartAppNativeHelper;
import com.brivotra.mysdk.util.AdUtil;
import com.startapp.android.publish.AdEventListener;
import com.startapp.android.publish.banner.Banner;
import com.startapp.android.publish.nativead.*;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ultron.vidmte.tubemate.CustomApp;
import ultron.vidmte.tubemate.LocalServer;
import ultron.vidmte.tubemate.R;
import ultron.vidmte.tubemate.adapter.*;

/** The SDK's list adapters over the bundled apps, and its ad helpers over the ad stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class AdaptersAndAdsTest {
    /**
     * A fully set-up activity, so inflating views and starting image loads have a live context.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final ListView parent = new ListView(activity);

    @After
    public void tearDown() {
        // The ConfigAds switches are static and outlive a test, so the ones the tests turn off are
        // set back on.
        ConfigAds.hasAd = true;
        ConfigAds.startAppOn = true;
    }

    private static String label(View row) {
        return ((TextView) row.findViewById(R.id.ultron_text_view)).getText().toString();
    }

    /**
     * The short real sleep lets background threads post their results; idleFor then advances the
     * main looper clock by ms and runs whatever became due.
     */
    private static void idle(long ms) throws InterruptedException {
        Thread.sleep(10);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void appListsShowBundledAppsAndActions() throws Exception {
        MoreAppsAdapter more = new MoreAppsAdapter(activity);
        AppListAdapter list = new AppListAdapter(activity);
        assertEquals(0, list.getCount());
        more.setData(CustomApp.moreApps);
        list.setItems(CustomApp.moreApps);
        assertEquals(3, more.getCount());
        View row = more.getView(0, null, parent);
        assertEquals("Sample Notes", label(row));
        // Passing the old row back returns it refilled, so rows are recycled rather than inflated
        // anew.
        assertSame(row, more.getView(2, row, parent));
        assertEquals("Sample Puzzle", label(row));
        View appRow = list.getView(1, null, parent);
        assertEquals("Sample Timer", label(appRow));
        // the icon comes from the assets through Picasso, which batches results for 200 ms
        ImageView icon = (ImageView) appRow.findViewById(R.id.ultron_image_view);
        // Polls at most 100 times: about 1 s of real sleep and 5 s of looper time.
        for (int i = 0; i < 100 && icon.getDrawable() == null; i++) idle(50);
        assertNotNull(icon.getDrawable());

        ActionListAdapter actions = new ActionListAdapter(activity,
                new int[]{R.string.ultron_retry, 0}, new int[]{R.drawable.ultron_ic_action_refresh, 0});
        View action = actions.getView(0, null, parent);
        assertEquals("Retry", label(action));
        // a zero text id leaves the recycled row as it was
        assertSame(action, actions.getView(1, action, parent));
        assertEquals("Retry", label(action));
        // Null id arrays count as an empty list rather than failing.
        assertEquals(0, new ActionListAdapter(activity, null, null).getCount());
    }

    @Test
    public void adRowRules() {
        SiteGridAdapter grid = new SiteGridAdapter(activity);
        NativeAdDetails ad = ad();
        // An ad set before any data is the sole item.
        grid.setAd(ad);
        assertEquals(1, grid.getCount());
        assertSame(ad, grid.getItem(0));
        grid.setData(CustomApp.sites);
        int n = CustomApp.sites.size();
        // With n sites the ad takes position 0 and shifts every site by one: item 1 is site 0, and
        // item n+1 is past the end and gives null.
        assertEquals(n + 1, grid.getCount());
        assertEquals(0, grid.getItemViewType(0));
        assertSame(CustomApp.sites.get(0), grid.getItem(1));
        assertNull(grid.getItem(n + 1));
        // Clearing the ad drops the extra row and sites start at position 0 again.
        grid.setAd(null);
        assertEquals(n, grid.getCount());
        assertSame(CustomApp.sites.get(0), grid.getItem(0));
    }

    /** An ad whose every call answers null. */
    public static NativeAdDetails ad() {
        // Every interface method answers null, enough for code that only stores and passes the ad
        // on.
        return (NativeAdDetails) Proxy.newProxyInstance(NativeAdDetails.class.getClassLoader(),
                new Class<?>[]{NativeAdDetails.class}, (p, m, a) -> null);
    }

    @Test
    public void startAppHelpersFollowConfigAds() throws Exception {
        ConfigAds.hasAd = false;
        StartAppHelper.init(activity, "acc", "app");
        // With ads off, init stores nothing reachable and getInstance gives null.
        assertNull(StartAppHelper.getInstance(activity));
        Banner banner = new Banner(activity);
        banner.setVisibility(View.GONE);
        ConfigAds.hasAd = true;
        ConfigAds.startAppBannerOn = false;
        StartAppHelper.showBanner(banner);
        // With the banner switch off the banner is left hidden, even though ads are on.
        assertEquals(View.GONE, banner.getVisibility());
        // the ids stored while ads were off serve a later getInstance
        assertNotNull(StartAppHelper.getInstance(activity));
        ConfigAds.startAppBannerOn = true;
        StartAppHelper.showBanner(banner);
        assertEquals(View.VISIBLE, banner.getVisibility());
        // Only checked for not throwing.
        StartAppHelper.showInterstitial(9);

        final ArrayList<NativeAdDetails> got = new ArrayList<NativeAdDetails>();
        StartAppNativeHelper helper = new StartAppNativeHelper(activity);
        helper.addStartAppHelperListener(got::add);
        helper.requestNativeAd();
        // The real native ad delivers nothing synchronously, so the listener has not been called
        // yet.
        assertEquals(0, got.size());
        // a native ad that answers two ads: only the first reaches the listener
        final NativeAdDetails first = ad();
        final int[] loads = {0};
        // Loads answer at once with two ads, and the counter shows whether requestNativeAd reached
        // loadAd.
        StartAppNativeAd answering = new StartAppNativeAd(activity) {
            @Override
            public boolean loadAd(NativeAdPreferences preferences, AdEventListener listener) {
                loads[0]++;
                getNativeAds().add(first);
                getNativeAds().add(ad());
                listener.onReceiveAd(this);
                return true;
            }
        };
        // The private native ad is swapped for the answering one before any further request.
        Field field = StartAppNativeHelper.class.getDeclaredField("mStartAppNativeAd");
        field.setAccessible(true);
        field.set(helper, answering);
        ConfigAds.hasAd = false;
        helper.requestNativeAd();
        ConfigAds.hasAd = true;
        ConfigAds.startAppOn = false;
        helper.requestNativeAd();
        // Neither the global switch nor the native ad switch let a load through: both requests
        // stopped before loadAd.
        assertEquals(0, loads[0]);
        ConfigAds.startAppOn = true;
        // With both switches on, one request gives one delivery, and it is the first of the two
        // ads.
        helper.requestNativeAd();
        assertEquals(1, got.size());
        assertSame(first, got.get(0));
    }

    /**
     * Serves a config with one app whose ads element holds the given text, waits for AdUtil to
     * load it, then returns the first view mainBanner puts into a new layout.
     */
    private View bannerFor(String ads) throws Exception {
        String xml = "<apps><app><AppName>x</AppName><ads>" + ads + "</ads></app></apps>";
        try (LocalServer server = new LocalServer().serve("/ads.xml", "text/xml", xml)) {
            AdUtil.CONFIG_URL = server.url("/ads.xml");
            AdUtil.adsConfig(activity);
            // Up to 300 polls of 10 ms real sleep each, about 3 s, for the background fetch to
            // fill the list; the server closes once it is filled.
            for (int i = 0; i < 300 && AdUtil.adsConfigList.isEmpty(); i++) idle(0);
        }
        LinearLayout box = new LinearLayout(activity);
        AdUtil.mainBanner(activity, box);
        AdUtil.mainInterstial(activity);
        idle(0);
        return box.getChildAt(0);
    }

    @Test
    public void adUtilChoosesNetworkFromRemoteConfig() throws Exception {
        // The ads value read from the config decides the banner class added.
        assertTrue(bannerFor("f") instanceof com.facebook.ads.AdView);
        assertTrue(bannerFor("A") instanceof com.google.android.gms.ads.AdView);
        // no config: the list is emptied before the fetch, which finds nothing listening
        AdUtil.CONFIG_URL = "http://127.0.0.1:1/none";
        AdUtil.adsConfig(activity);
        LinearLayout box = new LinearLayout(activity);
        AdUtil.mainBanner(activity, box);
        // With the list empty, the banner falls back to the same class the "A" config gives.
        assertTrue(box.getChildAt(0) instanceof com.google.android.gms.ads.AdView);
    }
}
