/*
 * Wraps the StartApp SDK with static state: init stores the account and app IDs, initializes the
 * SDK and creates the shared StartAppAd that getInstance and showInterstitial use. Each show
 * method first checks the ConfigAds switches, and the interstitial and splash appear only on a
 * random draw weighted by the percent argument.
 */
package com.brivotra.mysdk.ads;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.startapp.android.publish.Ad;
import com.startapp.android.publish.AdEventListener;
import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;
import com.startapp.android.publish.banner.Banner;
import com.startapp.android.publish.splash.SplashConfig;

import java.util.Random;

public class StartAppHelper {
    public static final String TAG = StartAppHelper.class.getSimpleName();
    private static String START_APP_ACC_ID;
    private static String START_APP_APP_ID;
    static StartAppAd mStartAppAd;


    /**
     * Lazily re-runs init with the IDs kept from the last init call; it returns null while hasAd
     * or startAppOn is false, since init then creates nothing.
     */
    public static StartAppAd getInstance(Activity context) {
        if (mStartAppAd == null) {
            init(context, START_APP_ACC_ID, START_APP_APP_ID);
        }
        return mStartAppAd;
    }

    public static void init(Activity context, String startAppAccID, String startAppAppID) {
        START_APP_ACC_ID = startAppAccID;
        START_APP_APP_ID = startAppAppID;
        if (ConfigAds.hasAd && ConfigAds.startAppOn) {
            StartAppSDK.init(context, START_APP_ACC_ID, START_APP_APP_ID, true);
            mStartAppAd = new StartAppAd(context);
        }

    }

    /**
     * Only makes an existing banner visible; it never hides it when the flags are off, so the
     * banner's initial visibility decides that case.
     */
    public static void showBanner(Banner banner) {
        if (ConfigAds.hasAd && ConfigAds.startAppOn && ConfigAds.startAppBannerOn) {
            if (banner != null)
                banner.setVisibility(View.VISIBLE);
        }
    }

    public static void showInterstitial(int percent) {
        if (ConfigAds.hasAd && ConfigAds.startAppOn && ConfigAds.startAppInterstitialOn) {
            // nextInt(10) yields 0 to 9, so percent works in tenths: percent 2 passes on a draw of
            // 0, 1 or 2, a 3 in 10 chance, and 9 or more always passes.
            if (new Random().nextInt(10) <= percent && mStartAppAd != null)
                mStartAppAd.loadAd(StartAppAd.AdMode.OFFERWALL, new AdEventListener() {
                    @Override
                    public void onReceiveAd(Ad ad) {
                        mStartAppAd.showAd();
                    }

                    @Override
                    public void onFailedToReceiveAd(Ad ad) {
                    }
                });

        }
    }

    public static void showSplash(Activity context, Bundle savedInstanceState, int layoutSplashID, int percent) {
        if (ConfigAds.hasAd && ConfigAds.startAppOn && ConfigAds.startAppSplashOn) {
            if (new Random().nextInt(10) <= percent)
                StartAppAd.showSplash(context, savedInstanceState,
                        new SplashConfig().setTheme(SplashConfig.Theme.USER_DEFINED).setCustomScreen(layoutSplashID));
        }
    }

}
