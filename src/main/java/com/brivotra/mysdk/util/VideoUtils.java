package com.brivotra.mysdk.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import java.io.File;

/**
 * Hands a video to a player app.
 */
public class VideoUtils {

    public static final String TAG = VideoUtils.class.getSimpleName();

    /**
     * ACTION_VIEW of the path as video/*: an http(s) address as is, anything else as a file;
     * limited to packageName when one is given.
     */
    public static void launchVideoPlayingApp(Context context, String path, String packageName) {
        Uri uri;
        if (path.startsWith("http://") || path.startsWith("https://")) {
            uri = Uri.parse(path);
        } else {
            uri = Uri.fromFile(new File(path));
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "video/*");
        if (!TextUtils.isEmpty(packageName)) {
            // When that app is not installed, startActivity throws ActivityNotFoundException.
            intent.setPackage(packageName);
        }
        if (!(context instanceof Activity)) {
            // A non-activity context can only start an activity in a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
