/*
 * Pages theme previews in a ViewPager that looks endless, where 6000 positions map onto 6 themes
 * by position % 6 and each page is a fragment with a starting scale. While scrolling, it finds the
 * root layouts of the current and next pages through the fragment tags the pager assigns, and
 * shrinks one as the other grows. Selecting a page recolours the action bar for that theme.
 */
package ultron.vidmte.tubemate.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import ultron.vidmte.tubemate.R;
import ultron.vidmte.tubemate.theme.ThemeHelper;
import ultron.vidmte.tubemate.ui.activity.ultron_ThemeActivity;
import ultron.vidmte.tubemate.ui.fragment.ultron_ThemeFragment;
import ultron.vidmte.tubemate.widget.ThemeLinearLayout;

public final class ThemePagerAdapter extends FragmentPagerAdapter implements ViewPager.OnPageChangeListener {
    private ultron_ThemeActivity activity;
    private FragmentManager fragmentManager;
    private ThemeLinearLayout currentLayout = null;
    private ThemeLinearLayout nextLayout = null;
    private float scale;

    public ThemePagerAdapter(ultron_ThemeActivity activity, FragmentManager fm) {
        super(fm);
        this.fragmentManager = fm;
        this.activity = activity;
    }

    private ThemeLinearLayout findRootLayout(int position) {
        // Rebuilds the tag FragmentPagerAdapter gives its fragments, android:switcher:<pager
        // id>:<position>, so the fragment at that position must already exist and have a view.
        return (ThemeLinearLayout) this.fragmentManager.findFragmentByTag("android:switcher:" + this.activity.viewPager.getId() + ":" + position).getView().findViewById(R.id.ultron_root);
    }

    @Override
    public final Fragment getItem(int position) {
        // Only position 3000 starts at full size; every other page starts at 0.7 scale.
        if (position == 3000) {
            this.scale = 1.0f;
        } else {
            this.scale = 0.7f;
        }
        return ultron_ThemeFragment.newInstance(this.activity, position % 6, this.scale);
    }

    @Override
    public final int getCount() {
        return 6000;
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (positionOffset >= 0.0f && positionOffset <= 1.0f) {
            this.currentLayout = findRootLayout(position);
            this.nextLayout = findRootLayout(position + 1);
            // At offset 0.5 the current page is 1 - 0.15 = 0.85 and the next is 0.7 + 0.15 = 0.85,
            // so they meet halfway and their scales always sum to 1.7.
            this.currentLayout.setScaleBoth(1.0f - (0.3f * positionOffset));
            this.nextLayout.setScaleBoth(0.7f + (0.3f * positionOffset));
        }
    }

    @Override
    public final void onPageSelected(int position) {
        ThemeHelper.applyActionBarColor(this.activity, position % 6);
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }
}
