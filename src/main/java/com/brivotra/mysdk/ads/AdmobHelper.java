/*
 * Wraps Mobile Ads SDK calls for interstitials, banners and native views, each gated by the static
 * flags in ConfigAds so that a switched-off format does nothing. init stores the app id and starts
 * the SDK. loadInterstitial creates an ad and starts loading it; the caller keeps that ad and
 * later passes it to showInterstitial, which shows it only once it is loaded. Both the
 * interstitial load and the show first pass a random draw against a rate.
 */
package com.brivotra.mysdk.ads;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.NativeExpressAdView;

import java.util.Random;

public class AdmobHelper {
    public static final String TAG = AdmobHelper.class.getSimpleName();
    private static String ADMOB_APP_ID;

    public static void init(Activity activity, String admobAppId){
        ADMOB_APP_ID = admobAppId;
        if(ConfigAds.hasAd && ConfigAds.admobOn)
            MobileAds.initialize(activity, ADMOB_APP_ID);
    }


    public static InterstitialAd loadInterstitial(Context context, String adUnitId, int
            interstitialRate, AdListener adListener){
        if(ConfigAds.hasAd && ConfigAds.admobOn && ConfigAds.admobInterstitialOn) {
            // nextInt(10) yields 0 to 9, so a rate r passes in r+1 of 10 draws. With 8, draws 0 to
            // 8 pass and 9 returns null; a rate of 9 or more always passes, and a negative one
            // never does.
            int random = new Random().nextInt(10);
            if(random <= interstitialRate) {
                InterstitialAd interstitialAd = new InterstitialAd(context);
                interstitialAd.setAdUnitId(adUnitId);
                interstitialAd.setAdListener(adListener);
                requestNewInterstitial(interstitialAd);
                return interstitialAd;
            }
        }
        return null;
    }

    /**
     * Call AdmobHelper.loadInterstitial method first
     */
    public static boolean showInterstitial(Context context, int percent, InterstitialAd interstitialAd, AdListener adListener) {
        if(ConfigAds.hasAd && ConfigAds.admobOn && ConfigAds.admobInterstitialOn) {
            int random = new Random().nextInt(10);
            if (random <= percent) {
                // A null or still-loading ad returns false even when the draw passes, and the
                // listener given here replaces the one set at load time.
                if (interstitialAd != null && interstitialAd.isLoaded()) {
                    interstitialAd.setAdListener(adListener);
                    interstitialAd.show();
                    return true;
                }
            }
        }
        return false;
    }

    private static void requestNewInterstitial(InterstitialAd interstitialAd) {
        // Every request built here marks the emulator as a test device, so runs on an emulator get
        // test ads.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                .build();

        interstitialAd.loadAd(adRequest);
    }

    public static void showBanner(AdView adView){
        if(ConfigAds.hasAd && ConfigAds.admobOn && ConfigAds.admobBannerOn) {
            if(adView != null) {
                AdRequest adRequest = new AdRequest.Builder()
                        .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                        .build();
                adView.loadAd(adRequest);
                // The view is made visible as soon as the request starts, not when the ad arrives.
                adView.setVisibility(View.VISIBLE);
            }
        }
    }

    public static void showNative(NativeExpressAdView nativeExpressAdView){
        if(ConfigAds.hasAd && ConfigAds.admobOn && ConfigAds.admobNativeOn) {
            if(nativeExpressAdView != null) {
                AdRequest adRequest = new AdRequest.Builder()
                        .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                        .build();
                nativeExpressAdView.loadAd(adRequest);
            }
        }
    }

    /**
     * Same request as the overload above, but for an AdView, and gated by the native flag rather
     * than the banner flag.
     */
    public static void showNative(AdView nativeContentAdView){
        if(ConfigAds.hasAd && ConfigAds.admobOn && ConfigAds.admobNativeOn) {
            if(nativeContentAdView != null) {
                AdRequest adRequest = new AdRequest.Builder()
                        .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                        .build();
                nativeContentAdView.loadAd(adRequest);
            }
        }
    }
}
