/*
 * Static switches read by the ad helpers on each call; hasAd gates every format, and a change
 * applies from the next call.
 */
package com.brivotra.mysdk.ads;

public class ConfigAds {
    //Config show ads on Apk
    public static boolean hasAd = true;

    // Startapp SDK
    public static boolean startAppOn = false;
    public static boolean startAppBannerOn = false;
    public static boolean startAppSplashOn = false;
    public static boolean startAppNativeOn = false;
    public static boolean startAppInterstitialOn = false;
    // MobileCore
    public static boolean mobileCoreOn = false;
    // Admob
    public static boolean admobOn = true;
    public static boolean admobBannerOn = true;
    public static boolean admobInterstitialOn = false;
    public static boolean admobNativeOn = true;

    // Splash and interstitial rates
    public static int splashRate = 8;
    /**
     * Rates are compared with a draw of 0 to 9, so 8 means nine in ten.
     */
    public static int interstitialRate = 8;
}
