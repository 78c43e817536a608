/*
 * Keeps small values in three SharedPreferences files and writes each with commit(), which saves
 * before returning. "DownData" maps a download id to the text "recordId; fileName". "RecIdDownId"
 * maps a record id back to its download id. The file named after the package holds the app id, the
 * first-time flag and the default album folder.
 */
package com.mp4.tube.video.downloader.helper;

import android.content.Context;
import android.content.SharedPreferences;

import com.mp4.tube.video.downloader.database.model.VideoModel;

public class SharedPreHelper {

    /**
     * The file name must be non-null. Its semicolons are stripped so "; " stays the only
     * separator, e.g. downId 42, record 7 and file "a;b.mp4" give key "42" with value "7; ab.mp4".
     * The reverse record-to-download entry is written as well.
     */
    public static void saveDownloadData(Context context, long downId, VideoModel videoModel) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("DownData", Context.MODE_PRIVATE);

        long id = videoModel.getId();
        String fileName = videoModel.getFileName().replaceAll(";", "");

        sharedPreferences.edit().putString(String.valueOf(downId), id + "; " + fileName).commit();

        SharedPreHelper.saveRecordIdDownloadIdMap(context, downId, videoModel);
    }

    /**
     * Returns "" when no entry exists for this download id.
     */
    public static String getDownloadData(Context context, long downId) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("DownData", Context.MODE_PRIVATE);

        return sharedPreferences.getString(String.valueOf(downId), "");
    }

    /**
     * Deletes only the DownData entry. The record-to-download entry is cleared separately by
     * removeDownloadId.
     */
    public static void removeDownloadData(Context context, long downId) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("DownData", Context.MODE_PRIVATE);

        sharedPreferences.edit().remove(String.valueOf(downId)).commit();
    }


    /**
     * Keyed by the record id as a string, so a second download for the same record replaces the
     * earlier download id.
     */
    public static void saveRecordIdDownloadIdMap(Context context, long downId, VideoModel videoModel) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("RecIdDownId", Context.MODE_PRIVATE);

        sharedPreferences.edit().putLong(String.valueOf(videoModel.getId()), downId).commit();
    }

    public static void removeDownloadId(Context context, long recordId) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("RecIdDownId", Context.MODE_PRIVATE);

        sharedPreferences.edit().remove(String.valueOf(recordId)).commit();
    }

    public static String getAppId(Context context) {
        return context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE)
                .getString("prefAppIdKey", "");
    }

    public static void setAppId(Context context, String appId) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        sharedPreferences.edit().putString("prefAppIdKey", appId).commit();
    }

    /**
     * Returns true until setFirstTime stores another value.
     */
    public static boolean isFirstTime(Context context) {
        return context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE)
                .getBoolean("prefFirstTimeKey", true);
    }

    public static void setFirstTime(Context context, boolean value) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        sharedPreferences.edit().putBoolean("prefFirstTimeKey", value).commit();
    }

    public static void setDefaultAlbumDir(Context context, String value) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        sharedPreferences.edit().putString("prefDefaultAlbumDirKey", value).commit();
    }

    public static String getDefaultAlbumDir(Context context) {
        return context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE)
                .getString("prefDefaultAlbumDirKey", "");
    }
}
