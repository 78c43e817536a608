package com.brivotra.mysdk.util;

import com.parse.ParsePush;

/**
 * Parse push channel subscriptions.
 */
public class ParsePushUtils {

    public static final String TAG = ParsePushUtils.class.getSimpleName();

    /**
     * Subscribes in the background; null means the broadcast channel "".
     */
    public static void subscribeChannel(String channel) {
        // Returns at once; the outcome of the subscription is not observed here.
        ParsePush.subscribeInBackground(channel == null ? "" : channel);
    }
}
