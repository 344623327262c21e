package ultron.vidmte.tubemate.ui.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import ultron.vidmte.tubemate.AppConstants;
import ultron.vidmte.tubemate.R;
import ultron.vidmte.tubemate.adapter.ThemePagerAdapter;

/**
 * The theme picker: pages through the ThemeColor values; the one showing on leaving is saved.
 */
public class ultron_ThemeActivity extends AppCompatActivity {

    public ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ultron_activity_theme);
        viewPager = (ViewPager) findViewById(R.id.ultron_view_pager);
        // A slide ends on the next page before the pager adds its neighbour, and the adapter
        // rescales that neighbour on the last frame: keep two pages on each side.
        viewPager.setOffscreenPageLimit(2);
        ThemePagerAdapter adapter = new ThemePagerAdapter(this, getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(adapter);
        // Page 3000 is the one the adapter makes full size; it selects theme 3000 % 6.
        viewPager.setCurrentItem(3000);
    }

    @Override
    protected void onPause() {
        super.onPause();
        getSharedPreferences(getPackageName(), MODE_PRIVATE).edit()
                .putInt(AppConstants.THEME_KEY, viewPager.getCurrentItem() % 6).commit();
    }
}
