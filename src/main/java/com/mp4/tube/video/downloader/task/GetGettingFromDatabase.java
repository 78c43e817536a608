package com.mp4.tube.video.downloader.task;

import android.app.Activity;

import com.mp4.tube.video.downloader.database.dao.VideoDao;
import com.mp4.tube.video.downloader.database.model.VideoModel;

import java.util.ArrayList;

/**
 * Loads the latest videos still being fetched and reports them on the UI thread.
 */
public class GetGettingFromDatabase extends Thread {

    public static final String TAG = GetGettingFromDatabase.class.getSimpleName();

    private VideoDao mVideoDao;
    private ArrayList<VideoModel> mVideoList;
    private GetGettingFromDatabaseListener mListener;
    private Activity mContext;


    @Override
    public void run() {
        // mVideoDao and mContext must be set before start, as nothing shown assigns them.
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
