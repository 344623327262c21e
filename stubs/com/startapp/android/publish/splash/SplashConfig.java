// Stand-in for the StartApp ad SDK (not served by any registry): splash settings, never shown.
package com.startapp.android.publish.splash;

public class SplashConfig {
    public enum Theme { USER_DEFINED }

    private Theme theme;
    private int customScreen;

    public SplashConfig setTheme(Theme theme) {
        this.theme = theme;
        return this;
    }

    public SplashConfig setCustomScreen(int layoutId) {
        this.customScreen = layoutId;
        return this;
    }
}
