/*
 * Reads and updates download records in the video table through the mDB handle inherited from
 * BaseDao. Three update methods each change one column of the row whose _id matches and return the
 * count of rows changed. Three queries each map every row of their result to a new VideoModel and
 * differ only in filter and order: all rows with the newest id first, rows not yet completed with
 * the newest id first, and completed rows with the oldest id first. DaoFactory builds this DAO for
 * data type 0.
 */
package com.mp4.tube.video.downloader.database.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.brivotra.mysdk.database.DatabaseConnection;
import com.brivotra.mysdk.database.dao.BaseDao;
import com.mp4.tube.video.downloader.Constant;
import com.mp4.tube.video.downloader.database.model.VideoModel;

import java.util.ArrayList;

public class VideoDao extends BaseDao<VideoModel> {


    public VideoDao(Class<VideoModel> tClass, DatabaseConnection dbConnection, Context context) {
        super(tClass, dbConnection, context);

    }


    /**
     * Sets the location column of the record with this id and returns the number of rows changed,
     * which is 0 when no row has that id. The id is bound as text through the ? placeholder, e.g.
     * recordId 5 gives the argument "5". synchronized locks this DAO instance, so it only orders
     * calls made through the same object.
     */
    public synchronized int updateLocation(long recordId, String newLocation) {

        int result = 0;

        ContentValues contentValues = new ContentValues();

        contentValues.put("location", newLocation);

        // The row is chosen by _id alone. ContentValues carries only this one column, so the row's
        // other columns are left unchanged.
        result = mDB.update(DaoDefinition.VideoEntry.TABLE_NAME, contentValues, DaoDefinition.VideoEntry._ID + "=?",
                new String[]{String.valueOf(recordId)});

        return result;
    }

    /**
     * Same shape as updateLocation but writes the status column, e.g. updateStatus(5, 2) stores 2
     * in status for _id 5. The value is stored as passed, with no check against
     * Constant.DownloadStatus.
     */
    public synchronized int updateStatus(long recordId, int newStatus) {

        int result = 0;

        ContentValues contentValues = new ContentValues();

        contentValues.put("status", newStatus);

        result = mDB.update(DaoDefinition.VideoEntry.TABLE_NAME, contentValues, DaoDefinition.VideoEntry._ID + "=?",
                new String[]{String.valueOf(recordId)});

        return result;
    }

    /**
     * Writes the new_status column, which is a separate field from status, for the matching
     * record. It returns the rows-changed count like the other updates.
     */
    public synchronized int updateNewStatus(long recordId, int newStatus) {

        int result = 0;

        ContentValues contentValues = new ContentValues();

        contentValues.put("new_status", newStatus);

        result = mDB.update(DaoDefinition.VideoEntry.TABLE_NAME, contentValues, DaoDefinition.VideoEntry._ID + "=?",
                new String[]{String.valueOf(recordId)});

        return result;
    }


    /**
     * Returns every record with the highest _id first, or an empty list when the table is empty.
     */
    public ArrayList<VideoModel> getAllLatest() {

        ArrayList<VideoModel> dataList = new ArrayList<>();

        //get all record order by id DESC
        Cursor cursor = mDB.query(DaoDefinition.VideoEntry.TABLE_NAME, null, null, null, null, null, DaoDefinition.VideoEntry._ID + " DESC");

        if (cursor.moveToFirst()) {
            do {

                VideoModel item = new VideoModel();

                // Each column is looked up by name, so column order in the table does not matter.
                // A missing name makes getColumnIndexOrThrow throw IllegalArgumentException.
                item.setId(cursor.getInt(cursor.getColumnIndexOrThrow(DaoDefinition.VideoEntry._ID)));
                item.setYoutubeVideoId(cursor.getString(cursor.getColumnIndexOrThrow("youtube_video_id")));
                item.setVideoUrl(cursor.getString(cursor.getColumnIndexOrThrow("video_url")));
                item.setDownloadCode(cursor.getString(cursor.getColumnIndexOrThrow("download_code")));
                item.setFormatName(cursor.getString(cursor.getColumnIndexOrThrow("format_name")));
                item.setUrlStreaming(cursor.getString(cursor.getColumnIndexOrThrow("url_streaming")));
                item.setFormatResolution(cursor.getString(cursor.getColumnIndexOrThrow("format_resolution")));
                item.setTitle(cursor.getString(cursor.getColumnIndexOrThrow("title")));
                item.setDesc(cursor.getString(cursor.getColumnIndexOrThrow("desc")));
                item.setDuration(cursor.getString(cursor.getColumnIndexOrThrow("duration")));
                item.setThumbnailURL(cursor.getString(cursor.getColumnIndexOrThrow("thumbnail")));
                // file_size is read as a long so sizes beyond the int range are kept, while length
                // is read as a float.
                item.setFileSize(cursor.getLong(cursor.getColumnIndexOrThrow("file_size")));
                item.setLength(cursor.getFloat(cursor.getColumnIndexOrThrow("length")));
                item.setLengthText(cursor.getString(cursor.getColumnIndexOrThrow("length_text")));
                item.setLocation(cursor.getString(cursor.getColumnIndexOrThrow("location")));
                item.setUrlStreaming(cursor.getString(cursor.getColumnIndexOrThrow("url_streaming")));
                item.setFileName(cursor.getString(cursor.getColumnIndexOrThrow("file_name")));
                item.setStatus(cursor.getInt(cursor.getColumnIndexOrThrow("status")));
                item.setNewStatus(cursor.getInt(cursor.getColumnIndexOrThrow("new_status")));

                dataList.add(item);

            } while (cursor.moveToNext());
        }
        // Closing releases the cursor. The returned models hold the values already read, so they
        // stay usable afterwards.
        cursor.close();

        return dataList;
    }

    /**
     * Returns records whose status differs from the completed code, with the highest _id first.
     * Under SQL rules a row whose status is NULL fails both this <> test and the = test in
     * getAllCompleted, so that row appears in neither list.
     */
    public ArrayList<VideoModel> getGettingLatest() {

        ArrayList<VideoModel> dataList = new ArrayList<>();

        String selection = "status<> ?";
        // The enum's numeric value is turned into a string because selection arguments are bound
        // as text.
        String[] selectionArgs = {String.valueOf(Constant.DownloadStatus.COMPLETED.getValue())};

        //get all record order by id DESC
        Cursor cursor = mDB.query(DaoDefinition.VideoEntry.TABLE_NAME, null, selection, selectionArgs, null, null, DaoDefinition.VideoEntry._ID + " DESC");

        if (cursor.moveToFirst()) {
            do {

                VideoModel item = new VideoModel();

                // The row mapping matches getAllLatest column for column, so a column change has
                // to be made in all three queries.
                item.setId(cursor.getInt(cursor.getColumnIndexOrThrow(DaoDefinition.VideoEntry._ID)));
                item.setYoutubeVideoId(cursor.getString(cursor.getColumnIndexOrThrow("youtube_video_id")));
                item.setVideoUrl(cursor.getString(cursor.getColumnIndexOrThrow("video_url")));
                item.setDownloadCode(cursor.getString(cursor.getColumnIndexOrThrow("download_code")));
                item.setFormatName(cursor.getString(cursor.getColumnIndexOrThrow("format_name")));
                item.setUrlStreaming(cursor.getString(cursor.getColumnIndexOrThrow("url_streaming")));
                item.setFormatResolution(cursor.getString(cursor.getColumnIndexOrThrow("format_resolution")));
                item.setTitle(cursor.getString(cursor.getColumnIndexOrThrow("title")));
                item.setDesc(cursor.getString(cursor.getColumnIndexOrThrow("desc")));
                item.setDuration(cursor.getString(cursor.getColumnIndexOrThrow("duration")));
                item.setThumbnailURL(cursor.getString(cursor.getColumnIndexOrThrow("thumbnail")));
                item.setFileSize(cursor.getLong(cursor.getColumnIndexOrThrow("file_size")));
                item.setLength(cursor.getFloat(cursor.getColumnIndexOrThrow("length")));
                item.setLengthText(cursor.getString(cursor.getColumnIndexOrThrow("length_text")));
                item.setLocation(cursor.getString(cursor.getColumnIndexOrThrow("location")));
                item.setUrlStreaming(cursor.getString(cursor.getColumnIndexOrThrow("url_streaming")));
                item.setFileName(cursor.getString(cursor.getColumnIndexOrThrow("file_name")));
                item.setStatus(cursor.getInt(cursor.getColumnIndexOrThrow("status")));
                item.setNewStatus(cursor.getInt(cursor.getColumnIndexOrThrow("new_status")));

                dataList.add(item);

            } while (cursor.moveToNext());
        }
        cursor.close();

        return dataList;
    }

    /**
     * Returns only records whose status equals the completed code, with the lowest _id first,
     * which is the reverse order of the other two queries.
     */
    public ArrayList<VideoModel> getAllCompleted() {

        ArrayList<VideoModel> dataList = new ArrayList<>();

        String selection = "status = ?";
        String[] selectionArgs = {String.valueOf(Constant.DownloadStatus.COMPLETED.getValue())};

        //get all record order by id ASC
        Cursor cursor = mDB.query(DaoDefinition.VideoEntry.TABLE_NAME, null, selection, selectionArgs, null, null, DaoDefinition.VideoEntry._ID + " ASC");

        // Gives an empty list when nothing has completed yet.
        if (cursor.moveToFirst()) {
            do {

                VideoModel item = new VideoModel();

                item.setId(cursor.getInt(cursor.getColumnIndexOrThrow(DaoDefinition.VideoEntry._ID)));
                item.setYoutubeVideoId(cursor.getString(cursor.getColumnIndexOrThrow("youtube_video_id")));
                item.setVideoUrl(cursor.getString(cursor.getColumnIndexOrThrow("video_url")));
                item.setDownloadCode(cursor.getString(cursor.getColumnIndexOrThrow("download_code")));
                item.setFormatName(cursor.getString(cursor.getColumnIndexOrThrow("format_name")));
                item.setUrlStreaming(cursor.getString(cursor.getColumnIndexOrThrow("url_streaming")));
                item.setFormatResolution(cursor.getString(cursor.getColumnIndexOrThrow("format_resolution")));
                item.setTitle(cursor.getString(cursor.getColumnIndexOrThrow("title")));
                item.setDesc(cursor.getString(cursor.getColumnIndexOrThrow("desc")));
                item.setDuration(cursor.getString(cursor.getColumnIndexOrThrow("duration")));
                item.setThumbnailURL(cursor.getString(cursor.getColumnIndexOrThrow("thumbnail")));
                item.setFileSize(cursor.getLong(cursor.getColumnIndexOrThrow("file_size")));
                item.setLength(cursor.getFloat(cursor.getColumnIndexOrThrow("length")));
                item.setLengthText(cursor.getString(cursor.getColumnIndexOrThrow("length_text")));
                item.setLocation(cursor.getString(cursor.getColumnIndexOrThrow("location")));
                item.setUrlStreaming(cursor.getString(cursor.getColumnIndexOrThrow("url_streaming")));
                item.setFileName(cursor.getString(cursor.getColumnIndexOrThrow("file_name")));
                item.setStatus(cursor.getInt(cursor.getColumnIndexOrThrow("status")));
                item.setNewStatus(cursor.getInt(cursor.getColumnIndexOrThrow("new_status")));

                dataList.add(item);

            } while (cursor.moveToNext());
        }
        cursor.close();

        return dataList;
    }

}
