/*
 * Maps a type code to a download manager singleton: 1 gives the system-backed one, 2 the
 * ThinDownloadManager one, and any other value null.
 */
package com.mp4.tube.video.downloader.bussiness;

import android.content.Context;

public class DMFactory {
    public static AbsDownloadManager getDM(int type, Context context) {
        switch (type) {
            case 1:
                return DefaultDownloadManager.getInstance(context);
            case 2:
                return AppThinDownloadManager.getInstance(context);

            default:
                return null;
        }
    }
}
