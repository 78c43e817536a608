/*
 * Looks up a previously fetched DownloadResponse in the app-wide CustomApp.mDownloadMap by URL
 * string on a worker thread. It reports the lookup result to a listener on the main thread,
 * passing it through unchanged. As with the other tasks, the listener has to be set before
 * start().
 */
package com.mp4.tube.video.downloader.task;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.mp4.tube.video.downloader.CustomApp;
import com.mp4.tube.video.downloader.model.DownloadResponse;

public class GetDownloadFromCacheTask extends Thread {

    public static final String TAG = GetDownloadFromCacheTask.class.getSimpleName();

    private Activity mContext;
    private String mUrlStr;
    private GetDownloadFromCacheTaskListener mListener;
    private Handler mHandler;

    private DownloadResponse mData;

    public void addGetDownloadFromCacheTaskListener(GetDownloadFromCacheTaskListener listener) {
        mListener = listener;
    }

    public GetDownloadFromCacheTask(Activity context, String urlStr) {
        mContext = context;
        mUrlStr = urlStr;
        mHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void run() {
        // The key is the exact URL string given to the constructor, with no normalization.
        mData = CustomApp.mDownloadMap.get(mUrlStr);

        if (mListener != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mListener.onResultAlready(mData);
                }
            });
        }
    }

    public interface GetDownloadFromCacheTaskListener {
        void onResultAlready(DownloadResponse data);
    }

}
