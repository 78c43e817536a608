package com.brivotra.mysdk.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * Holds the one open database of the app; DAOs made after open() read it through getDatabase().
 */
public class DatabaseConnection {

    public static final String TAG = DatabaseConnection.class.getSimpleName();

    private DatabaseHelper mDatabaseHelper;

    private SQLiteDatabase mDB;

    /**
     * The context is not kept; checkDatabaseExisted takes its own.
     */
    public DatabaseConnection(Context context, DatabaseHelper databaseHelper) {
        mDatabaseHelper = databaseHelper;
    }

    /**
     * Opens (creating or upgrading when needed) the writable database.
     */
    public void open() {
        // onCreate and onUpgrade run inside this call, before mDB is set, so DAOs built in those
        // callbacks see a null database.
        mDB = mDatabaseHelper.getWritableDatabase();
    }

    public void close() {
        // Closing the helper closes the database it opened; open() may be called again later.
        mDatabaseHelper.close();
        mDB = null;
    }

    /**
     * The open database, or null before open() and after close().
     */
    public SQLiteDatabase getDatabase() {
        return mDB;
    }

    /**
     * True when the database file is already on disk (opening creates it).
     */
    public boolean checkDatabaseExisted(Context context) {
        return context.getDatabasePath(mDatabaseHelper.getDatabaseName()).exists();
    }
}
