/*
 * Runs downloads through ThinDownloadManager behind a lazily created singleton. executeDownload
 * builds a high-priority request from the model's streaming URL to a file under its location, and
 * forwards the library's complete, failed and progress callbacks to the shared listener. It then
 * records the returned id with the model in shared preferences and returns that id, or 0 when
 * setup throws.
 */
package com.mp4.tube.video.downloader.bussiness;

import android.content.Context;
import android.net.Uri;

import com.brivotra.mysdk.tracking.Logging;
import com.mp4.tube.video.downloader.R;
import com.mp4.tube.video.downloader.database.model.VideoModel;
import com.mp4.tube.video.downloader.helper.SharedPreHelper;
import com.thin.downloadmanager.DefaultRetryPolicy;
import com.thin.downloadmanager.DownloadRequest;
import com.thin.downloadmanager.DownloadStatusListenerV1;
import com.thin.downloadmanager.ThinDownloadManager;

import java.io.File;

public class AppThinDownloadManager extends AbsDownloadManager {
    public static final String TAG = AppThinDownloadManager.class.getSimpleName();
    // Instance
    private static AppThinDownloadManager instance;

    // Video model
    private VideoModel mVideoModel;

    private ThinDownloadManager mDownloadManager;
    private long mDownloadReference;

    /**
     * Creates the instance on the first call only; later calls ignore their context and return the
     * first instance.
     */
    public static AppThinDownloadManager getInstance(Context context) {
        if (instance == null) {
            instance = new AppThinDownloadManager(context);
        }
        return instance;
    }

    private AppThinDownloadManager(Context context) {
        super(context);
        mDownloadManager = new ThinDownloadManager();
    }

    public long executeDownload(final VideoModel videoModel) {
        // Reset so that a failure before add() reports and returns 0 rather than the id of an
        // earlier download.
        mDownloadReference = 0;
        try {
            if (mListener != null) {
                mListener.onPreparing();
            }
            mVideoModel = videoModel;
            Uri uri = Uri.parse(videoModel.getUrlStreaming());
            File file = new File(videoModel.getLocation(), videoModel.getFileName());
            Uri downloadUri = Uri.parse("file://" + file.getAbsolutePath());

            DownloadRequest downloadRequest = new DownloadRequest(uri)
                    .setRetryPolicy(new DefaultRetryPolicy())
                    .setDestinationURI(downloadUri)
                    .setPriority(DownloadRequest.Priority.HIGH)
                    .setStatusListener(new DownloadStatusListenerV1() {
                        @Override
                        public void onDownloadComplete(DownloadRequest downloadRequest) {
                            if (mListener != null) {
                                mListener.onDownloadComplete(downloadRequest.getDownloadId());
                            }

                        }

                        @Override
                        public void onDownloadFailed(DownloadRequest downloadRequest, int errorCode, String errorMessage) {
                            if (mListener != null) {
                                // The model is captured from the argument, so each request's
                                // failure reports its own video even after a later call moves
                                // mVideoModel on.
                                mListener.onDownloadFailed(downloadRequest.getDownloadId(), errorCode, errorMessage, videoModel);
                            }

                        }

                        @Override
                        public void onProgress(DownloadRequest downloadRequest, long totalBytes, long downloadedBytes, int progress) {
                            if (mListener != null) {
                                mListener.onProgress(downloadRequest.getDownloadId(), totalBytes, downloadedBytes, progress);
                            }
                        }
                    });

            // add() queues the request, and its id is saved with the model before onDownloadStart
            // fires.
            mDownloadReference = mDownloadManager.add(downloadRequest);
            SharedPreHelper.saveDownloadData(mContext, mDownloadReference, mVideoModel);
            if (mListener != null) {
                mListener.onDownloadStart(mDownloadReference);
            }
        } catch (SecurityException s) {
            if (mListener != null) {
                mListener.onDownloadFailed(mDownloadReference, 0, mContext.getString(R.string.download_location_wrong_msg), mVideoModel);
            }
        } catch (Exception e) {
            Logging.writeErrorLog(TAG, e.getMessage());
            if (mListener != null) {
                mListener.onDownloadFailed(mDownloadReference, 0, e.getMessage(), mVideoModel);
            }
        }
        return mDownloadReference;
    }
}
