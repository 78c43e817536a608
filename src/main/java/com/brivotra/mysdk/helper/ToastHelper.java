package com.brivotra.mysdk.helper;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toasts.
 */
public class ToastHelper {

    public static final String TAG = ToastHelper.class.getSimpleName();

    public static void show(Context context, String message) {
        // Must run on a thread with a Looper, usually the main thread.
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
