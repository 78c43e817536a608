package com.brivotra.mysdk.tracking;

import android.util.Log;

/**
 * Writes to the Android log; a null message is logged as "null" (Log refuses null).
 */
public class Logging {

    public static void writeLog(String tag, String msg) {
        // Written whatever ConfigAppSDK.isDebug holds; filter by tag and level in logcat.
        Log.d(tag, String.valueOf(msg));
    }

    public static void writeErrorLog(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
