// Stand-in for the StartApp SDK's StartAppNativeAd: no ad server is reachable here, so every load
// fails and the list of ads stays empty.
package com.startapp.android.publish.nativead;

import android.app.Activity;

import com.startapp.android.publish.Ad;
import com.startapp.android.publish.AdEventListener;

import java.util.ArrayList;

public class StartAppNativeAd extends Ad {

    public StartAppNativeAd(Activity activity) {
    }

    /**
     * No ad is served, so the listener hears a failure.
     */
    public void loadAd(NativeAdPreferences prefs, AdEventListener listener) {
        listener.onFailedToReceiveAd(this);
    }

    public ArrayList<NativeAdDetails> getNativeAds() {
        return new ArrayList<NativeAdDetails>();
    }
}
