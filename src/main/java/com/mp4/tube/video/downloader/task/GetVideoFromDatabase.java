/*
 * Loads the latest videos from the video DAO on a worker thread and passes the list to a listener
 * on the UI thread. Delivery goes through the activity's runOnUiThread. The listener is read only
 * once, after the query, so it must be added before start().
 */
package com.mp4.tube.video.downloader.task;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.mp4.tube.video.downloader.database.dao.DaoFactory;
import com.mp4.tube.video.downloader.database.dao.VideoDao;
import com.mp4.tube.video.downloader.database.model.VideoModel;

import java.util.ArrayList;

public class GetVideoFromDatabase extends Thread {

    public static final String TAG = GetVideoFromDatabase.class.getSimpleName();

    private VideoDao mVideoDao;
    private ArrayList<VideoModel> mVideoList;
    private GetVideoFromDatabaseListener mListener;
    private Handler mHandler;
    private Activity mContext;

    public void addGetVideoFromDatabaseListener(GetVideoFromDatabaseListener listener) {
        mListener = listener;
    }

    public GetVideoFromDatabase(Activity context) {
        mContext = context;
        mVideoDao = (VideoDao) DaoFactory.getDao(0);
        mHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void run() {
        mVideoList = mVideoDao.getAllLatest();

        if (mListener != null) {
            // The callback is delivered through the Activity passed to the constructor, which this
            // task keeps referenced until the posted runnable has run.
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mListener.onResultAlready(mVideoList);
                }
            });
        }
    }

    public interface GetVideoFromDatabaseListener {
        void onResultAlready(ArrayList<VideoModel> videoList);
    }

}
