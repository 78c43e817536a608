/*
 * Loads one StartApp native ad and hands it to a single registered listener. Each helper owns its
 * own native ad object: requestNativeAd starts a load, and when the ad arrives the first entry of
 * the loaded list is passed on. The listener is read at arrival time, so it may be set before or
 * after the request.
 */
package com.brivotra.mysdk.ads;

import android.app.Activity;

import com.brivotra.mysdk.tracking.Logging;
import com.startapp.android.publish.Ad;
import com.startapp.android.publish.AdEventListener;
import com.startapp.android.publish.nativead.NativeAdDetails;
import com.startapp.android.publish.nativead.NativeAdPreferences;
import com.startapp.android.publish.nativead.StartAppNativeAd;

import java.util.ArrayList;

public class StartAppNativeHelper {

    public static final String TAG = StartAppNativeHelper.class.getSimpleName();
    private StartAppNativeHelperListener mListener;
    private StartAppNativeAd mStartAppNativeAd;

    public StartAppNativeHelper(Activity activity){
        mStartAppNativeAd = new StartAppNativeAd(activity);
    }

    /**
     * Does nothing unless hasAd and startAppOn are set; this method does not read
     * startAppNativeOn.
     */
    public synchronized void requestNativeAd() {
        if(ConfigAds.hasAd && ConfigAds.startAppOn) {
            NativeAdPreferences prefs = new NativeAdPreferences()
                    .setAdsNumber(1)                // Load number of Native Ads
                    .setAutoBitmapDownload(true)    // Retrieve also images (as Bitmap)
                    .setImageSize(NativeAdPreferences
                            .NativeAdBitmapSize.SIZE150X150);  // Set image size (in case of
            //  Bitmap autoload)
            AdEventListener listener = new AdEventListener() {
                @Override
                public void onReceiveAd(Ad ad) {
                    // Retrieve the Ad
                    ArrayList<NativeAdDetails> ads = mStartAppNativeAd.getNativeAds();
                    // An empty list or an unset listener drops the ad without notice.
                    if (ads.size() > 0) {
                        NativeAdDetails nativeAd = ads.get(0);
                        if (mListener != null) {
                            mListener.onNativeAdAlready(nativeAd);
                        }
                    }
                }

                @Override
                public void onFailedToReceiveAd(Ad ad) {
                    // A failure is only logged, and the listener is not told.
                    Logging.writeLog(TAG, "Error while loading Native Ad");
                }
            };
            // Loading native ad
            mStartAppNativeAd.loadAd(prefs, listener);
        }
    }

    /**
     * Replaces any earlier listener, since only one is kept.
     */
    public void addStartAppHelperListener(StartAppNativeHelperListener listener){
        this.mListener = listener;
    }

    public interface StartAppNativeHelperListener {
        void onNativeAdAlready(NativeAdDetails nativeAd);
    }

}
