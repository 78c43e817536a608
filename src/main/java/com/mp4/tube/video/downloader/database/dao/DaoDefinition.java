/*
 * Gives each model its table name from the model class's simple name, so VideoModel rows live in
 * table "VideoModel". _ID comes from BaseColumns as "_id".
 */
package com.mp4.tube.video.downloader.database.dao;

import android.provider.BaseColumns;

import com.mp4.tube.video.downloader.database.model.SiteModel;
import com.mp4.tube.video.downloader.database.model.VideoModel;

public class DaoDefinition {

    public static abstract class VideoEntry implements BaseColumns {
        public static final String TABLE_NAME = VideoModel.class.getSimpleName();
    }

    public static abstract class SiteEntry implements BaseColumns {
        public static final String TABLE_NAME = SiteModel.class.getSimpleName();
    }
}
