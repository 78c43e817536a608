package com.brivotra.mysdk.database;

import android.content.Context;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * SQLiteOpenHelper on the configured name and version; the app gives onCreate and onUpgrade.
 */
public abstract class DatabaseHelper extends SQLiteOpenHelper {

    public static final String TAG = DatabaseHelper.class.getSimpleName();

    public DatabaseHelper(Context context, ConfigDatabase configDatabase) {
        // A null cursor factory gives SQLite's default cursors; the version must be at least 1.
        super(context, configDatabase.getName(), null, configDatabase.getVersion());
    }
}
