/*
 * Reads and saves the location string in default shared preferences, under a key taken from string
 * resources; an unset location reads as an empty string.
 */
package ultron.vidmte.tubemate.prefs;

import android.content.Context;
import android.preference.PreferenceManager;

import ultron.vidmte.tubemate.R;

public final class LocationPrefs {
    public static String getLocation(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(context.getString(R.string.ultron_prefs_key_location), "");
    }

    public static void setLocation(Context context, String value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(context.getString(R.string.ultron_prefs_key_location), value).commit();
    }
}
