// Stand-in for the AdMob SDK's AdListener: callers override the events they want.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdClosed() {
    }
}
