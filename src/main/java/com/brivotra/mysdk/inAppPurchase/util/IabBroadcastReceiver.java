package com.brivotra.mysdk.inAppPurchase.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Broadcast receiver for in-app billing updates. Each received broadcast
 * is forwarded to the listener, if one is set.
 */
public class IabBroadcastReceiver extends BroadcastReceiver {
    /**
     * Listener that is notified when a broadcast is received.
     */
    public interface IabBroadcastListener {
        /**
         * Called when a broadcast is received.
         */
        void receivedBroadcast();
    }

    private IabBroadcastListener mListener;

    /**
     * Carries no data to the listener; the Intent contents are ignored.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        // With no listener set, broadcasts are dropped silently.
        if (mListener != null) {
            mListener.receivedBroadcast();

        }
    }

}
