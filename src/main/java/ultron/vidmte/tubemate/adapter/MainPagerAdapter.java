/*
 * Supplies the four fragments of the main pager and draws each tab's title as its icon. The
 * tabIcons array sets the page count. getItem maps positions 0 to 3 to the search, getting,
 * download and settings fragments, in the same order as the icons. getPageTitle turns the icon at
 * the same position into an image span.
 */
package ultron.vidmte.tubemate.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;

import ultron.vidmte.tubemate.R;
import ultron.vidmte.tubemate.ui.fragment.ultron_DownloadFragment;
import ultron.vidmte.tubemate.ui.fragment.ultron_GettingFragment;
import ultron.vidmte.tubemate.ui.fragment.ultron_SearchFragment;
import ultron.vidmte.tubemate.ui.fragment.ultron_SettingsFragment;

public final class MainPagerAdapter extends FragmentPagerAdapter {
    private Context context;

    /**
     * The order here must match the cases in getItem, since one position picks both the icon and
     * the fragment.
     */
    private int[] tabIcons = {
            R.drawable.ultron_ic_tab_browser_d,
            R.drawable.ultron_ic_tab_downloading_d,
            R.drawable.ultron_ic_tab_downloaded_d,
            R.drawable.ultron_ic_tab_setting_d
    };

    public MainPagerAdapter(Context c, FragmentManager fm) {
        super(fm);
        context = c;
    }

    @Override
    public final int getCount() {
        return tabIcons.length;
    }

    @Override
    public final Fragment getItem(int position) {
        Fragment fragment = null;
        switch (position) {
            case 0:
                fragment = new ultron_SearchFragment();
                break;
            case 1:
                fragment = new ultron_GettingFragment();
                break;
            case 2:
                fragment = new ultron_DownloadFragment();
                break;
            case 3:
                fragment = new ultron_SettingsFragment();
                break;
        }
        return fragment;
    }

    @Override
    public final CharSequence getPageTitle(final int position) {
        // The title is a single space carrying the tab icon as an image span
        final Drawable image = ContextCompat.getDrawable(context, tabIcons[position]);
        // A drawable needs bounds before an ImageSpan can draw it; the intrinsic size keeps the
        // icon unscaled.
        image.setBounds(0, 0, image.getIntrinsicWidth(), image.getIntrinsicHeight());
        final SpannableString sb = new SpannableString(" ");
        final ImageSpan imageSpan = new ImageSpan(image, DynamicDrawableSpan.ALIGN_BOTTOM);
        // The span covers index 0 to 1, which is exactly the one space character.
        sb.setSpan(imageSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return sb;
    }
}
