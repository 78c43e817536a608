// Stand-in for the StartApp SDK's AdEventListener: hears whether an ad load succeeded.
package com.startapp.android.publish;

public interface AdEventListener {
    void onReceiveAd(Ad ad);

    void onFailedToReceiveAd(Ad ad);
}
