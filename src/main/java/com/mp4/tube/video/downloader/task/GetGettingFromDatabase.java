/*
 * Queries the video DAO for its latest "getting" entries on a worker thread. It delivers the list
 * to a listener through the activity's runOnUiThread. The listener must be added before start();
 * without one the query still runs and the result is discarded.
 */
package com.mp4.tube.video.downloader.task;

import android.app.Activity;

import com.mp4.tube.video.downloader.database.dao.DaoFactory;
import com.mp4.tube.video.downloader.database.dao.VideoDao;
import com.mp4.tube.video.downloader.database.model.VideoModel;

import java.util.ArrayList;

public class GetGettingFromDatabase extends Thread {

    public static final String TAG = GetGettingFromDatabase.class.getSimpleName();

    private VideoDao mVideoDao;
    private ArrayList<VideoModel> mVideoList;
    private GetGettingFromDatabaseListener mListener;
    private Activity mContext;

    public void addGetGettingFromDatabaseListener(GetGettingFromDatabaseListener listener) {
        mListener = listener;
    }

    public GetGettingFromDatabase(Activity context) {
        mContext = context;
        // The cast assumes DaoFactory returns a VideoDao for this argument; anything else throws
        // ClassCastException here, on the thread that builds the task.
        mVideoDao = (VideoDao) DaoFactory.getDao(0);
    }

    @Override
    public void run() {
        mVideoList = mVideoDao.getGettingLatest();

        if (mListener != null) {
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mListener.onResultAlready(mVideoList);
                }
            });
        }
    }

    public interface GetGettingFromDatabaseListener {
        void onResultAlready(ArrayList<VideoModel> videoList);
    }
}
