/*
 * Loads all bookmarks on a background thread and hands the list to a listener on the main thread.
 * The listener must be added before start(), because run reads it only once, after the query
 * finishes. With no listener the query still runs and its result is dropped.
 */
package com.mp4.tube.video.downloader.task;

import android.os.Handler;
import android.os.Looper;

import com.mp4.tube.video.downloader.database.dao.BookmarkDao;
import com.mp4.tube.video.downloader.database.dao.DaoFactory;
import com.mp4.tube.video.downloader.database.model.SiteModel;

import java.util.ArrayList;

public class GetBookmarkFromDatabase extends Thread {

    public static final String TAG = GetBookmarkFromDatabase.class.getSimpleName();

    private BookmarkDao mBookmarkDao;
    private ArrayList<SiteModel> mBookmarkList;
    private GetBookmarkFromDatabaseListener mListener;
    private Handler mHandler;

    public void addGetBookmarkFromDatabaseListener(GetBookmarkFromDatabaseListener listener) {
        mListener = listener;
    }

    public GetBookmarkFromDatabase() {
        mBookmarkDao = (BookmarkDao) DaoFactory.getDao(1);
        mHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void run() {
        mBookmarkList = mBookmarkDao.getAll();

        if (mListener != null) {
            // Posting to the main looper lets the listener update UI. The list field is read when
            // the posted runnable runs, not when it is posted.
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
