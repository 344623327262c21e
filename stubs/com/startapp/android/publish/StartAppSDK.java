// Stand-in for the StartApp ad SDK (not served by any registry): there is no ad service to set up.
package com.startapp.android.publish;

import android.app.Activity;

public class StartAppSDK {
    public static void init(Activity activity, String accountId, String appId, boolean returnAds) {
    }
}
