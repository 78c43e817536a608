package com.mp4.tube.video.downloader.task;

import android.os.Handler;

import com.mp4.tube.video.downloader.database.dao.BookmarkDao;
import com.mp4.tube.video.downloader.database.model.SiteModel;

import java.util.ArrayList;

/**
 * Loads all bookmarks off the main thread and hands them to the listener through mHandler.
 */
public class GetBookmarkFromDatabase extends Thread {

    public static final String TAG = GetBookmarkFromDatabase.class.getSimpleName();

    private BookmarkDao mBookmarkDao;
    private ArrayList<SiteModel> mBookmarkList;
    private GetBookmarkFromDatabaseListener mListener;
    private Handler mHandler;

    @Override
    public void run() {
        // mBookmarkDao must be set before start, as nothing shown assigns it.
        mBookmarkList = mBookmarkDao.getAll();

        if (mListener != null) {
            // mHandler must be set whenever a listener is, since it is only dereferenced on that
            // path.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mListener.onResultAlready(mBookmarkList);
                }
            });
        }
    }

    public interface GetBookmarkFromDatabaseListener {
        void onResultAlready(ArrayList<SiteModel> bookmarkList);
    }
}
