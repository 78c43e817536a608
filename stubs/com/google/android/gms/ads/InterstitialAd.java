// Stand-in for the AdMob SDK's InterstitialAd: no ad server is reachable here, so it never loads
// and never shows.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
    }

    public void loadAd(AdRequest adRequest) {
    }

    /**
     * No ad is served, so nothing is ever loaded.
     */
    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
