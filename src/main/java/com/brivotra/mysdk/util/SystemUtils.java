package com.brivotra.mysdk.util;

import android.content.Context;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;

import com.brivotra.mysdk.ConstantSDK.InstallerType;
import com.brivotra.mysdk.ConstantSDK.StorePackageName;

/**
 * Device, installer and resource lookups.
 */
public class SystemUtils {
    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /** Package of the app that installed this one; null when it was side-loaded. */
    public static String getPackageInstallerName(Context context) {
        return context.getPackageManager().getInstallerPackageName(context.getPackageName());
    }

    /** Tag of the store the installer belongs to; any other or no installer counts as a browser. */
    public static String getAppStoreName(Context context, String installer) {
        if (StorePackageName.GOOGLE_PLAY.getValue().equals(installer)) {
            return InstallerType.GOOGLE_PLAY.getValue();
        } else if (StorePackageName.SAMSUNG_GALAXY.getValue().equals(installer)) {
            return InstallerType.SAMSUNG_GALAXY.getValue();
        } else if (StorePackageName.AMAZON_APP.getValue().equals(installer)
                || StorePackageName.AMAZON_UNDERGROUND.getValue().equals(installer)) {
            return InstallerType.AMAZON_APP.getValue();
        }
        return InstallerType.BROWSER.getValue();
    }

    public static int getColor(Context context, int colorRes) {
        return ContextCompat.getColor(context, colorRes);
    }

    public static String getAppMarketLink(String packageName) {
        return "market://details?id=" + packageName;
    }
}
