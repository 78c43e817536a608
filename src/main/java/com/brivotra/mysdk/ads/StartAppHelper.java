/*
 * Holds one shared StartApp ad object and the account and app ids, plus gated helpers for splash
 * and banner. init records the ids and, only when hasAd and startAppOn are set, starts the SDK and
 * creates the shared ad. getInstance reuses that ad or retries init with the stored ids.
 */
package com.brivotra.mysdk.ads;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;
import com.startapp.android.publish.banner.Banner;
import com.startapp.android.publish.splash.SplashConfig;

import java.util.Random;

public class StartAppHelper {
    public static final String TAG = StartAppHelper.class.getSimpleName();
    private static String START_APP_ACC_ID = null;
    private static String START_APP_APP_ID = null;
    private static StartAppAd mStartAppAd = null;

    public static void init(Activity activity, String startAppAccId, String startAppAppId){
        START_APP_ACC_ID = startAppAccId;
        START_APP_APP_ID = startAppAppId;
        // With StartApp switched off the ids are still stored but the shared ad stays null, so
        // getInstance then returns null.
        if(ConfigAds.hasAd && ConfigAds.startAppOn) {
            StartAppSDK.init(activity, START_APP_ACC_ID, START_APP_APP_ID, true);
            mStartAppAd = new StartAppAd(activity);
        }
    }

    /**
     * Shows a splash with the user defined layout when a random value
     * from 0 to 9 is not above percent.
     */
    public static void showSplash(final Activity activity, Bundle savedInstanceState, int layoutId, int percent){
        if(ConfigAds.hasAd && ConfigAds.startAppOn && ConfigAds.startAppSplashOn) {
            int random = new Random().nextInt(10);

            // This is the same draw as the interstitial rate: with percent 8, nine of ten launches
            // show the splash.
            if (random <= percent) {
                StartAppAd.showSplash(activity, savedInstanceState,
                        new SplashConfig()
                                .setTheme(SplashConfig.Theme.USER_DEFINED)
                                .setCustomScreen(layoutId));
            }
        }
    }

    public static void showBanner(Banner banner){
        if(ConfigAds.hasAd && ConfigAds.startAppOn && ConfigAds.startAppBannerOn) {
            // Only the banner's parent view is made visible; the banner itself is left as it is.
            if(banner != null)
                ((View)banner.getParent()).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Initializes with the last given ids if there is no instance yet.
     */
    public static StartAppAd getInstance(Activity activity){
        if(mStartAppAd == null)
            init(activity, START_APP_ACC_ID, START_APP_APP_ID);
        return mStartAppAd;
    }
}
