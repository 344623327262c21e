// Stand-in for Play services' GooglePlayServicesUtil (not served by any registry): the intent that resolves an error code.
package com.google.android.gms.common;

import android.content.Intent;
import android.net.Uri;

public class GooglePlayServicesUtil {
    private static final String GOOGLE_PLAY_SERVICES_PACKAGE = "com.google.android.gms";

    /** The Play services market page for a failed check, or null for 0 (success). */
    public static Intent zzfd(int errorCode) {
        if (errorCode == 0) {
            return null;
        }
        return new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + GOOGLE_PLAY_SERVICES_PACKAGE));
    }
}
