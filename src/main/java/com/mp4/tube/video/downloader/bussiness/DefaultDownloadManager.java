/*
 * Queues downloads with Android's system DownloadManager behind a lazily created singleton.
 * executeDownload describes the request, enqueues it through the manager held in CustomApp, saves
 * the returned id with the model and returns that id. Only onPreparing, onDownloadStart and
 * onDownloadFailed are fired here; this class sends no progress or completion callbacks.
 */
package com.mp4.tube.video.downloader.bussiness;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;

import com.brivotra.mysdk.tracking.Logging;
import com.mp4.tube.video.downloader.CustomApp;
import com.mp4.tube.video.downloader.R;
import com.mp4.tube.video.downloader.database.model.VideoModel;
import com.mp4.tube.video.downloader.helper.SharedPreHelper;

import java.io.File;

public class DefaultDownloadManager extends AbsDownloadManager {
    public static final String TAG=DefaultDownloadManager.class.getSimpleName();
    // Instance
    private static DefaultDownloadManager mInstance;

    // Video model
    private VideoModel mVideoModel;

    private long mDownloadReference;

    /**
     * The first call creates the instance; contexts passed in later calls are ignored.
     */
    public static DefaultDownloadManager getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new DefaultDownloadManager(context);
        }
        return mInstance;
    }

    private DefaultDownloadManager(Context context) {
        super(context);
    }

    /**
     * synchronized keeps concurrent calls from interleaving their writes to mVideoModel and
     * mDownloadReference on the shared instance.
     */
    public synchronized long executeDownload(VideoModel videoModel) {
        mDownloadReference = 0;
        try {

            if (mListener != null) {
                mListener.onPreparing();
            }
            mVideoModel = videoModel;
            Uri uri = Uri.parse(videoModel.getUrlStreaming());
            DownloadManager.Request request = new DownloadManager.Request(uri);
            // The download is allowed over mobile data or Wi-Fi but not while roaming, and its
            // notification shows the app name and the video title.
            request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
            request.setAllowedOverRoaming(false);
            request.setTitle(mContext.getResources().getString(R.string.app_name));
            request.setDescription(videoModel.getTitle());
            File file = new File(videoModel.getLocation(), videoModel.getFileName());
            Uri downloadUri = Uri.parse("file://" + file.getAbsolutePath());
            request.setDestinationUri(downloadUri);


            mDownloadReference = CustomApp.mDownloadManager.enqueue(request);
            SharedPreHelper.saveDownloadData(mContext, mDownloadReference, mVideoModel);

            if (mListener != null) {
                mListener.onDownloadStart(mDownloadReference);
            }


        } catch (SecurityException s) {
            if (mListener != null) {
                // Failures report id 0 when enqueue was not reached, and error code 0 for every
                // error caught here.
                mListener.onDownloadFailed(mDownloadReference, 0, mContext.getString(R.string.download_location_wrong_msg), mVideoModel);
            }
        } catch (Exception e) {
            Logging.writeErrorLog(TAG,e.getMessage());
            if (mListener != null) {
                mListener.onDownloadFailed(mDownloadReference, 0, e.getMessage(), mVideoModel);
            }
        }
        return mDownloadReference;
    }
}
