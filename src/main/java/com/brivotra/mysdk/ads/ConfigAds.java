/*
 * Holds global switches, all initially true, that the StartApp helpers read on each call: hasAd
 * and startAppOn gate every helper, and the per-format flags gate banner, interstitial and splash.
 */
package com.brivotra.mysdk.ads;

public class ConfigAds {
    public static boolean hasAd = true;
    public static boolean admobOn = true;
    public static boolean admobBannerOn = true;
    public static boolean admobInterstitialOn = true;
    public static boolean startAppOn = true;
    public static boolean startAppBannerOn = true;
    public static boolean startAppInterstitialOn = true;
    public static boolean startAppNativeOn = true;
    public static boolean startAppSplashOn = true;
    public static boolean mobileCoreOn = true;
}
