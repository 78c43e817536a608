package com.brivotra.mysdk.helper;

import android.app.Activity;
import android.app.Dialog;

/**
 * Shows and dismisses dialogs without touching a finishing activity.
 */
public class ActivityHelper {

    public static final String TAG = ActivityHelper.class.getSimpleName();

    public static void showDialog(Activity activity, Dialog dialog) {
        // Showing a dialog over a finishing activity can throw a window token error, so it is
        // skipped.
        if (!activity.isFinishing()) {
            dialog.show();
        }
    }

    /**
     * Dismisses the dialog when it is showing; a null dialog is ignored.
     */
    public static void dismissDialog(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
