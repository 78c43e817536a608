/*
 * Maps an integer data type to a new DAO wired to the app-wide database connection and context
 * held in CustomApp's static fields.
 */
package com.mp4.tube.video.downloader.database.dao;

import com.brivotra.mysdk.database.dao.BaseDao;
import com.mp4.tube.video.downloader.CustomApp;
import com.mp4.tube.video.downloader.database.model.SiteModel;
import com.mp4.tube.video.downloader.database.model.VideoModel;

public class DaoFactory {

    /**
     * Builds a fresh DAO on each call. Any code other than 0 or 1 falls through the switch and
     * returns null.
     */
    public static BaseDao getDao(int dataType) {

        BaseDao dao = null;

        // 0 = video records, 1 = bookmarked sites
        switch (dataType) {
            case 0:
                dao = new VideoDao(VideoModel.class, CustomApp.mDatabaseConnection, CustomApp.mContext);
                break;
            case 1:
                dao = new BookmarkDao(SiteModel.class, CustomApp.mDatabaseConnection, CustomApp.mContext);
                break;
        }

        return dao;
    }


}
