/*
 * Groups string constants shared by the SDK: two preference key names and three enums, each
 * pairing its constants with a fixed string that getValue returns.
 */
package com.brivotra.mysdk;

public class ConstantSDK {
    public static final String IS_RATING = "isRating";
    public static final String IS_FIRST_LAUNCH = "isFirstLaunch";

    /**
     * Labels for where the app was installed from; getValue returns the stored label string, not
     * the enum name.
     */
    public static enum InstallerType {
        GOOGLE_PLAY("play_store"),
        SAMSUNG_GALAXY("samsung_galaxy"),
        AMAZON_APP("amazon_app_store"),
        BROWSER("browser");

        private String mValue;

        InstallerType(String value) {
            mValue = value;
        }

        public final String getValue() {
            return mValue;
        }
    }

    /**
     * Maps each store constant to the Android package name of that store's client app, returned by
     * getValue.
     */
    public static enum StorePackageName {
        GOOGLE_PLAY("com.android.vending"),
        SAMSUNG_GALAXY("com.sec.android.app.samsungapps"),
        AMAZON_APP("com.amazon.venezia"),
        AMAZON_UNDERGROUND("com.amazon.mShop.android");

        private String mValue;

        StorePackageName(String value) {
            this.mValue = value;
        }


        public final String getValue() {
            return mValue;
        }
    }

    public static enum ResType {
        DRAWABLE("drawable");

        private String mValue;

        ResType(String value) {
            this.mValue = value;
        }


        public final String getValue() {
            return mValue;
        }
    }

}
