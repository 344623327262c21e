/*
 * Drives the launcher to its settings page and checks two flows from there. One saves a recent
 * search query, clears history through the settings row and its confirm dialog, then picks a
 * subfolder in the folder browser and checks that the choice lands in LocationPrefs, in the row
 * summary and in a newly built get-link screen. The other opens the theme screen from its settings
 * row, drags its ViewPager with hand-built touch events to check the page scaling and the new bar
 * colour, then resumes the launcher to see that colour there too. Rows are found by title among
 * the list's laid-out children, so only rows on screen can be clicked.
 */
package ultron.vidmte.tubemate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.SearchRecentSuggestions;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.brivotra.mysdk.util.AdUtil;

import java.io.File;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import ultron.vidmte.tubemate.prefs.LocationPrefs;
import ultron.vidmte.tubemate.ui.activity.ultron_GetLinkActivity;
import ultron.vidmte.tubemate.ui.activity.ultron_MainActivity;
import ultron.vidmte.tubemate.ui.activity.ultron_ThemeActivity;
import ultron.vidmte.tubemate.ui.fragment.ultron_SettingsFragment;

/** The settings tab (clear history, download location) and the theme picker, driven from the launcher. */
@RunWith(RobolectricTestRunner.class)
public class SettingsThemeTest {

    private ActivityController<ultron_MainActivity> mainController;
    private ultron_MainActivity main;
    private ultron_SettingsFragment settings;

    @Before
    public void openSettingsTab() {
        // The launcher's ad config fetch goes to port 1, where nothing answers, so setup does not
        // depend on a network.
        AdUtil.CONFIG_URL = LocalServer.NOTHING_LISTENS;
        mainController = Robolectric.buildActivity(ultron_MainActivity.class).setup();
        main = mainController.get();
        ViewPager pager = (ViewPager) main.findViewById(R.id.ultron_view_pager);
        // Position 3 is the settings page; the fragment is then found by the
        // "android:switcher:<pager id>:<position>" tag its pager adapter gives it.
        pager.setCurrentItem(3, false);
        idle();
        settings = (ultron_SettingsFragment) main.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + pager.getId() + ":3");
    }

    @Test
    public void clearHistoryAndChooseLocation() throws Exception {
        Uri history = Uri.parse("content://" + SearchSuggestionProvider.AUTHORITY + "/suggestions");
        new SearchRecentSuggestions(main, SearchSuggestionProvider.AUTHORITY, SearchSuggestionProvider.MODE)
                .saveRecentQuery("funny cats", null);
        // Polls up to 100 times at 20 ms, about 2 s, until the saved query shows up in the
        // suggestions provider.
        for (int i = 0; i < 100 && count(history) == 0; i++) {
            Thread.sleep(20);
        }
        assertEquals(1, count(history));
        row(R.string.ultron_prefs_history).performClick();
        idle();
        // Confirms the clear-history dialog; the count must then drop to zero.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(0, count(history));

        String saved = LocationPrefs.getLocation(main);
        View location = row(R.string.ultron_prefs_location);
        assertEquals(saved, ((TextView) location.findViewById(android.R.id.summary)).getText().toString());
        File clips = new File(saved, "Clips");
        // mkdirs returning true proves Clips did not exist before, so the browser's single entry
        // must be it.
        assertTrue(clips.mkdirs());
        location.performClick();
        idle();
        AlertDialog browser = ShadowAlertDialog.getLatestAlertDialog();
        ListView folders = (ListView) browser.findViewById(R.id.ultron_list_view);
        assertEquals(1, folders.getAdapter().getCount());
        folders.performItemClick(null, 0, 0);
        assertEquals(clips.getPath(), ((TextView) browser.findViewById(R.id.ultron_text_view_path)).getText().toString());
        browser.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(clips.getPath(), LocationPrefs.getLocation(main));
        assertEquals(clips.getPath(), ((TextView) row(R.string.ultron_prefs_location).findViewById(android.R.id.summary)).getText().toString());

        // The key "none" has no stored response; only the location label is read, and it must show
        // the folder just chosen.
        ultron_GetLinkActivity getLink = Robolectric.buildActivity(ultron_GetLinkActivity.class,
                new Intent(main, ultron_GetLinkActivity.class).putExtra(AppConstants.URL_KEY, "none")).setup().get();
        idle();
        assertEquals(clips.getPath(), ((TextView) getLink.findViewById(R.id.ultron_text_view_location)).getText().toString());
    }

    @Test
    public void themePickerSavesColourForLauncher() {
        row(R.string.ultron_prefs_theme).performClick();
        // Clicking the theme row starts the theme screen; its intent is reused to build that
        // activity.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(ultron_ThemeActivity.class.getName(), intent.getComponent().getClassName());
        // Pausing the launcher lets it be resumed later, so it can pick up the colour chosen on
        // the theme screen.
        mainController.pause();

        ActivityController<ultron_ThemeActivity> themeController = Robolectric.buildActivity(ultron_ThemeActivity.class, intent).setup();
        ultron_ThemeActivity theme = themeController.get();
        idle();
        // Before any drag the theme screen's bar is holo blue light.
        int blue = main.getResources().getColor(android.R.color.holo_blue_light);
        assertEquals(blue, barColor(theme));
        // a finger drags the next page in: half way, the page leaving and the page coming are
        // both at 0.85; then it lets go and the slide runs to its last frame
        ViewPager pager = theme.viewPager;
        // Scroll offset at rest; the drag below is measured from it so the pager ends exactly half
        // way to page 3001.
        int rest = pager.getScrollX();
        long down = SystemClock.uptimeMillis();
        float x = pager.getWidth() * 0.9f;
        touch(pager, down, 0, MotionEvent.ACTION_DOWN, x);
        // A first move of 10% of the width gets past the touch slop so the pager starts dragging.
        x -= pager.getWidth() * 0.1f;
        touch(pager, down, 20, MotionEvent.ACTION_MOVE, x);
        // Moves by what is still missing to reach half a width of scroll; for a 480 px pager that
        // has already scrolled 30 px, x falls by 240 − 30 = 210.
        x -= pager.getWidth() / 2f - (pager.getScrollX() - rest);
        touch(pager, down, 40, MotionEvent.ACTION_MOVE, x);
        assertEquals(0.85f, page(theme, 3000).getScaleX(), 0.01f);
        assertEquals(0.85f, page(theme, 3001).getScaleY(), 0.01f);
        // 30% more past the half-way point, so on release the pager settles on the next page.
        x -= pager.getWidth() * 0.3f;
        touch(pager, down, 60, MotionEvent.ACTION_MOVE, x);
        touch(pager, down, 80, MotionEvent.ACTION_UP, x);
        settle(pager);
        // Settled on 3001: that page is back to full scale and the bar has turned holo red light.
        assertEquals(3001, pager.getCurrentItem());
        assertEquals(1.0f, page(theme, 3001).getScaleX(), 0.01f);
        int redLight = main.getResources().getColor(android.R.color.holo_red_light);
        assertEquals(redLight, barColor(theme));

        // Tearing down the theme screen and resuming the launcher must show the saved red on its
        // bar as well.
        themeController.pause().stop().destroy();
        mainController.resume();
        idle();
        assertEquals(redLight, barColor(main));
    }

    private static void touch(ViewPager pager, long down, long after, int action, float x) {
        // One event at the pager's vertical middle, with event time down plus after so moves carry
        // a velocity.
        pager.dispatchTouchEvent(MotionEvent.obtain(down, down + after, action, x, pager.getHeight() / 2f, 0));
    }

    /** Runs the pager's settling slide frame by frame until it has ended. */
    private static void settle(ViewPager pager) {
        // Sixty frames of 16 ms, about one second; computeScroll advances the pager's scroller
        // after each.
        for (int frame = 0; frame < 60; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            pager.computeScroll();
        }
    }

    private View row(int titleRes) {
        RecyclerView list = settings.getListView();
        String title = main.getString(titleRes);
        // Only children the RecyclerView has laid out are searched.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (title.equals(((TextView) row.findViewById(android.R.id.title)).getText().toString())) {
                return row;
            }
        }
        // Throws when the row is missing or not laid out.
        throw new AssertionError("no row " + title);
    }

    private int count(Uri uri) {
        Cursor cursor = main.getContentResolver().query(uri, null, null, null, null);
        try {
            // The cursor is closed in finally even if getCount throws.
            return cursor.getCount();
        } finally {
            cursor.close();
        }
    }

    private static View page(ultron_ThemeActivity theme, int position) {
        return theme.getSupportFragmentManager().findFragmentByTag("android:switcher:" + theme.viewPager.getId() + ":" + position)
                .getView().findViewById(R.id.ultron_root);
    }

    private static int barColor(AppCompatActivity activity) {
        View bar = activity.findViewById(android.support.v7.appcompat.R.id.action_bar_container);
        // Reads the action bar container's private background field by reflection and takes its
        // colour as a ColorDrawable.
        return ((ColorDrawable) ReflectionHelpers.getField(bar, "mBackground")).getColor();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
