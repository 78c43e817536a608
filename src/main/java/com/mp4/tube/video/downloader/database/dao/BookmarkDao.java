/*
 * Loads the saved site records. getAll queries the site table through the mDB handle inherited
 * from BaseDao and copies each row's id, type, icon, name, url and colour columns into a new
 * SiteModel. DaoFactory builds this DAO for data type 1.
 */
package com.mp4.tube.video.downloader.database.dao;

import android.content.Context;
import android.database.Cursor;

import com.brivotra.mysdk.database.DatabaseConnection;
import com.brivotra.mysdk.database.dao.BaseDao;
import com.mp4.tube.video.downloader.database.model.SiteModel;

import java.util.ArrayList;

public class BookmarkDao extends BaseDao<SiteModel> {

    public BookmarkDao(Class<SiteModel> tClass, DatabaseConnection dbConnection, Context context) {
        super(tClass, dbConnection, context);
    }


    /**
     * Returns an empty list rather than null when the table has no rows. If any of the named
     * columns is missing, getColumnIndexOrThrow throws instead.
     */
    public ArrayList<SiteModel> getAll() {
        ArrayList<SiteModel> dataList = new ArrayList<>();

        //get all record order by id ASC
        Cursor cursor = mDB.query(DaoDefinition.SiteEntry.TABLE_NAME, null, null, null, null, null, DaoDefinition.SiteEntry._ID + " ASC");

        // moveToFirst is false for an empty cursor, so the do-while body never runs when there are
        // zero rows.
        if (cursor.moveToFirst()) {
            do {

                SiteModel item = new SiteModel();

                item.setId(cursor.getInt(cursor.getColumnIndexOrThrow(DaoDefinition.SiteEntry._ID)));
                item.setType(cursor.getString(cursor.getColumnIndexOrThrow("type")));
                item.setIcon(cursor.getString(cursor.getColumnIndexOrThrow("icon")));
                item.setName(cursor.getString(cursor.getColumnIndexOrThrow("name")));
                item.setUrl(cursor.getString(cursor.getColumnIndexOrThrow("url")));
                item.setText_color(cursor.getString(cursor.getColumnIndexOrThrow("text_color")));
                item.setBg_color(cursor.getString(cursor.getColumnIndexOrThrow("bg_color")));

                dataList.add(item);

            } while (cursor.moveToNext());
        }
        cursor.close();

        return dataList;
    }
}
