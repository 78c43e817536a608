/*
 * Holds ad settings parsed from JSON: nine boolean switches for StartApp and AdMob formats and two
 * int rates. Each field has a plain getter and setter and no other logic. SettingHelper.initAds
 * copies every value into the static field of the same meaning in ConfigAds. Boolean getters use
 * the "is" prefix, which Jackson maps to a JSON name without it, so isStartApp reads the key
 * startApp.
 */
package com.brivotra.mysdk.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Makes Jackson skip JSON keys that have no matching property instead of failing the whole parse.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AdConfigItem {
    /**
     * Keys absent from the JSON leave booleans false, so a partial record switches the missing
     * formats off in ConfigAds.
     */
    private boolean startApp;

    private boolean startAppBanner;

    private boolean startAppInterstitial;

    private boolean startAppSplash;

    private boolean startAppNative;

    /**
     * Copied to ConfigAds.admobOn; the three admob fields below go to their matching ConfigAds
     * flags.
     */
    private boolean admob;

    private boolean admobBanner;

    private boolean admobInterstitial;

    private boolean admobNative;

    /**
     * Copied unchanged into ConfigAds.splashRate; its scale is decided by the code that reads
     * ConfigAds.
     */
    private int splashRate;

    private int interstitialRate;

    public boolean isStartApp() {
        return startApp;
    }

    public void setStartApp(boolean startApp) {
        this.startApp = startApp;
    }

    public boolean isStartAppBanner() {
        return startAppBanner;
    }

    public void setStartAppBanner(boolean startAppBanner) {
        this.startAppBanner = startAppBanner;
    }

    public boolean isStartAppInterstitial() {
        return startAppInterstitial;
    }

    public void setStartAppInterstitial(boolean startAppInterstitial) {
        this.startAppInterstitial = startAppInterstitial;
    }

    public boolean isStartAppSplash() {
        return startAppSplash;
    }

    public void setStartAppSplash(boolean startAppSplash) {
        this.startAppSplash = startAppSplash;
    }

    public boolean isStartAppNative() {
        return startAppNative;
    }

    public void setStartAppNative(boolean startAppNative) {
        this.startAppNative = startAppNative;
    }

    public boolean isAdmob() {
        return admob;
    }

    public void setAdmob(boolean admob) {
        this.admob = admob;
    }

    public boolean isAdmobBanner() {
        return admobBanner;
    }

    public void setAdmobBanner(boolean admobBanner) {
        this.admobBanner = admobBanner;
    }

    public boolean isAdmobInterstitial() {
        return admobInterstitial;
    }

    public void setAdmobInterstitial(boolean admobInterstitial) {
        this.admobInterstitial = admobInterstitial;
    }

    public boolean isAdmobNative() {
        return admobNative;
    }

    public void setAdmobNative(boolean admobNative) {
        this.admobNative = admobNative;
    }

    public int getSplashRate() {
        return splashRate;
    }

    public void setSplashRate(int splashRate) {
        this.splashRate = splashRate;
    }

    public int getInterstitialRate() {
        return interstitialRate;
    }

    public void setInterstitialRate(int interstitialRate) {
        this.interstitialRate = interstitialRate;
    }
}
