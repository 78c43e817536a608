/*
 * Base for the download back ends. It holds the context, a single listener and a prebuilt intent
 * with the refresh-download-list action, and leaves executeDownload to subclasses, which report
 * each download's lifecycle through the listener.
 */
package com.mp4.tube.video.downloader.bussiness;

import android.content.Context;
import android.content.Intent;

import com.mp4.tube.video.downloader.database.model.VideoModel;

public abstract class AbsDownloadManager {
    // Context
    protected Context mContext;

    protected Intent mIntentRefresh;

    public interface AbsDownloadManagerListener {
        void onPreparing();

        void onDownloadStart(long downloadId);

        void onProgress(long downloadId, long totalBytes, long downloadedBytes, int progress);

        void onDownloadComplete(long downloadId);

        /**
         * The extra objects carry context for the failure; the shown subclasses pass the
         * VideoModel being downloaded.
         */
        void onDownloadFailed(long downloadId, int errorCode, String errorMessage, Object... objects);
    }

    protected AbsDownloadManagerListener mListener;

    /**
     * Replaces rather than adds, so only the last listener set receives callbacks.
     */
    public void addAbsDownloadManagerListener(AbsDownloadManagerListener listener) {
        this.mListener = listener;
    }

    public AbsDownloadManager(Context context) {
        this.mContext = context;
        mIntentRefresh = new Intent("com.mp4.tube.video.downloader.REFRESH_DOWNLOAD_LIST_ACTION");
    }

    public abstract long executeDownload(VideoModel videoModel);
}
