/*
 * Sets up the launcher screen and routes system events into its tabs. onCreate prepares app-wide
 * services, fills a tabbed ViewPager, listens on a local broadcast that starts a backup, and runs
 * a one-time restore on first launch. The same receiver registered in onCreate is unregistered in
 * onDestroy. Search intents and back presses are handed first to the fragment on page 0, found
 * through getSearchFragment. The saved theme is re-applied on every resume, so a colour chosen on
 * another screen shows on return.
 */
package ultron.vidmte.tubemate.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import com.brivotra.mysdk.util.AdUtil;

import ultron.vidmte.tubemate.AppConstants;
import ultron.vidmte.tubemate.CustomApp;
import ultron.vidmte.tubemate.R;
import ultron.vidmte.tubemate.adapter.MainPagerAdapter;
import ultron.vidmte.tubemate.downloader.DownloadController;
import ultron.vidmte.tubemate.downloader.DownloadHandler;
import ultron.vidmte.tubemate.task.BackupTask;
import ultron.vidmte.tubemate.task.RestoreTask;
import ultron.vidmte.tubemate.theme.ThemeHelper;
import ultron.vidmte.tubemate.ui.fragment.ultron_SearchFragment;

/**
 * The launcher: the four main tabs, the searchable activity, and the backup and restore triggers.
 */
public class ultron_MainActivity extends AppCompatActivity {

    private ViewPager viewPager;

    /**
     * Each BACKUP_ACTION broadcast starts a new BackupTask bound to this activity; nothing stops
     * two from running at once.
     */
    private BroadcastReceiver mBackupReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            new BackupTask(ultron_MainActivity.this).execute();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ultron_activity_main);
        CustomApp.instance.setupAlbumDirectory();
        AdUtil.adsConfig(getApplicationContext());
        DownloadController.getInstance(getApplicationContext()).setListener(new DownloadHandler(getApplicationContext()));
        viewPager = (ViewPager) findViewById(R.id.ultron_view_pager);
        viewPager.setAdapter(new MainPagerAdapter(this, getSupportFragmentManager()));
        ((TabLayout) findViewById(R.id.ultron_tab_layout)).setupWithViewPager(viewPager);
        // Registered for the activity's whole life; onDestroy removes this same receiver.
        LocalBroadcastManager.getInstance(this).registerReceiver(mBackupReceiver, new IntentFilter(AppConstants.BACKUP_ACTION));
        SharedPreferences prefs = getSharedPreferences(getPackageName(), MODE_PRIVATE);
        // A missing key reads as true, so a fresh install counts as a first run.
        if (prefs.getBoolean(AppConstants.PREF_FIRST_TIME_KEY, true)) {
            // The flag is written synchronously before the restore starts, so a later onCreate
            // never restores again, even if this restore does not finish.
            prefs.edit().putBoolean(AppConstants.PREF_FIRST_TIME_KEY, false).commit();
            new RestoreTask(this).execute();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read on each resume rather than once, so a theme saved while another screen was open
        // applies on return; -1 is passed when no theme was ever saved.
        ThemeHelper.applyActionBarColor(this, getSharedPreferences(getPackageName(), MODE_PRIVATE).getInt(AppConstants.THEME_KEY, -1));
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mBackupReceiver);
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        ultron_SearchFragment searchFragment = getSearchFragment();
        // Only search actions are forwarded, and only once the search fragment exists; the pager
        // jumps to page 0 so the results are visible.
        if (Intent.ACTION_SEARCH.equals(intent.getAction()) && searchFragment != null) {
            viewPager.setCurrentItem(0);
            searchFragment.onNewIntent(intent);
        }
    }

    @Override
    public void onBackPressed() {
        ultron_SearchFragment searchFragment = getSearchFragment();
        // The fragment gets the first chance to handle back; when it returns false, or there is no
        // fragment, the default behaviour closes the activity.
        if (searchFragment == null || !searchFragment.onBackPress()) {
            super.onBackPressed();
        }
    }

    private ultron_SearchFragment getSearchFragment() {
        // Looks up the page-0 fragment by a tag built from the pager's id; returns null while no
        // fragment carries that tag.
        return (ultron_SearchFragment) getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + viewPager.getId() + ":0");
    }
}
