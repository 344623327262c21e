/*
 * Shows the app's preference screen with two actions: clearing the search suggestion history after
 * a confirmation dialog, and choosing the download folder through a file browser. The chosen
 * folder is written through LocationPrefs, the same store that ultron_GetLinkFragment reads for
 * its starting folder, and is shown as the location preference's summary.
 */
package ultron.vidmte.tubemate.ui.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.provider.SearchRecentSuggestions;
import android.support.v7.preference.Preference;
import android.support.v7.preference.PreferenceFragmentCompat;
import android.view.Menu;
import android.view.MenuInflater;

import ultron.vidmte.tubemate.SearchSuggestionProvider;
import ultron.vidmte.tubemate.R;
import ultron.vidmte.tubemate.prefs.LocationPrefs;
import ultron.vidmte.tubemate.widget.FileBrowserDialog;
import ultron.vidmte.tubemate.widget.FileBrowserDialog.FileBrowserDialogListener;

public class ultron_SettingsFragment extends PreferenceFragmentCompat implements FileBrowserDialogListener {


    private Preference mClearPrefs;
    private Preference mLocationPrefs;
    Activity mContext;

    public ultron_SettingsFragment() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires the host to be an Activity; it is used for dialogs, string lookups and
        // the title.
        mContext = (Activity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu is not called, and that is where the activity title is
        // set.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        mContext.setTitle(R.string.ultron_action_settings);
    }



    @Override
    public void onCreatePreferences(Bundle bundle, String s) {
        // Both keys below must match entries in this XML, since findPreference returns null for a
        // key it does not find and the listener setup would then fail.
        addPreferencesFromResource(R.xml.preferences);

        mClearPrefs = findPreference(mContext.getString(R.string.ultron_prefs_key_clear));
        mLocationPrefs = findPreference(mContext.getString(R.string.ultron_prefs_key_location));

        //clear history
        mClearPrefs.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {

                new AlertDialog.Builder(mContext)
                        .setTitle(R.string.ultron_prefs_history)
                        .setMessage(R.string.ultron_prefs_clear_history_sum)
                        .setPositiveButton(R.string.ultron_yes, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // Clears the recent search suggestions stored for the app's
                                // suggestion provider authority and mode; the negative button only
                                // closes the dialog.
                                SearchRecentSuggestions suggestions = new SearchRecentSuggestions(mContext,
                                        SearchSuggestionProvider.AUTHORITY, SearchSuggestionProvider.MODE);
                                suggestions.clearHistory();


                            }
                        })
                        .setNegativeButton(R.string.ultron_dialog_navigate_button, null)
                        .show();
                // Returning true marks the click as handled.
                return true;
            }
        });


        //set location
        mLocationPrefs.setSummary(LocationPrefs.getLocation(mContext));


        mLocationPrefs.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {

                // The browser opens at the saved location, not at the summary text, and reports
                // the choice to onResultAlready.
                FileBrowserDialog fileBrowserDialog = new FileBrowserDialog(mContext, LocationPrefs.getLocation(mContext));
                fileBrowserDialog.addFileBrowserDialogListener(ultron_SettingsFragment.this);
                fileBrowserDialog.show();

                return true;
            }
        });
    }


    @Override
    public void onResultAlready(String result) {
        // Both the summary and the stored location change, so the next browser here and the
        // get-link screen's folder start from this choice.
        mLocationPrefs.setSummary(result);
        LocationPrefs.setLocation(mContext, result);
    }
}
