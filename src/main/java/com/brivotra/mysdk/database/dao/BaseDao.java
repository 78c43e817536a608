package com.brivotra.mysdk.database.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

import com.brivotra.mysdk.database.DatabaseConnection;
import com.fasterxml.jackson.databind.BeanDescription;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.introspect.BeanPropertyDefinition;

import java.util.Map;

/**
 * Table of model T, named T's simple name, with one column per property of Jackson's serialized
 * view of T (so the table and T's JSON use the same names). Column names are quoted.
 */
public class BaseDao<T> {

    public static final String TAG = BaseDao.class.getSimpleName();

    protected Class<T> mClass;

    protected DatabaseConnection mDBConnection;

    protected Context mContext;

    /**
     * The connection's database when it was open at construction; null for DAOs made while it
     * opens (they only get createTable with the database handed in).
     */
    protected SQLiteDatabase mDB;

    private static final ObjectMapper MAPPER = new ObjectMapper();

    public BaseDao(Class<T> tClass, DatabaseConnection dbConnection, Context context) {
        mClass = tClass;
        mDBConnection = dbConnection;
        mContext = context;
        // Read once; a DAO made before open() or kept after close() keeps the value it read here.
        mDB = dbConnection.getDatabase();
    }

    protected String getTableName() {
        // Used unquoted in SQL, so it must be a plain identifier such as VideoModel.
        return mClass.getSimpleName();
    }

    /**
     * CREATE TABLE IF NOT EXISTS: _id INTEGER PRIMARY KEY AUTOINCREMENT; int, long and boolean
     * INTEGER, float and double REAL, everything else TEXT.
     */
    public void createTable(SQLiteDatabase db) {
        // The serialization view, so the columns match the keys convertValue produces in insert.
        BeanDescription description = MAPPER.getSerializationConfig().introspect(MAPPER.constructType(mClass));
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(getTableName()).append(" (")
                .append(quote(BaseColumns._ID)).append(" INTEGER PRIMARY KEY AUTOINCREMENT");
        for (BeanPropertyDefinition property : description.findProperties()) {
            // Skips write-only properties and _id, which is already declared above.
            if (!property.couldSerialize() || BaseColumns._ID.equals(property.getName())) {
                continue;
            }
            // The accessor's raw type picks the type; a boxed Integer also maps to INTEGER.
            sql.append(", ").append(quote(property.getName())).append(" ").append(getColumnType(property.getAccessor().getRawType()));
        }
        sql.append(")");
        // IF NOT EXISTS leaves an existing table as is, so properties added later get no column
        // here.
        db.execSQL(sql.toString());
    }

    /**
     * Writes every column but _id; returns the new row id, -1 on failure.
     */
    public long insert(T item) {
        // Keys are the Jackson property names, the same names createTable used for columns.
        Map<String, Object> map = MAPPER.convertValue(item, Map.class);
        ContentValues contentValues = new ContentValues();
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            String key = entry.getKey();
            Object value = entry.getValue();
            // Left out so SQLite assigns the row id.
            if (BaseColumns._ID.equals(key)) {
                continue;
            }
            // SQLiteDatabase.insert does not quote names, and "desc" is a keyword.
            key = quote(key);
            if (value == null) {
                contentValues.putNull(key);
            } else if (value instanceof Boolean) {
                // ContentValues binds a Boolean as 1 or 0 in the INTEGER column.
                contentValues.put(key, (Boolean) value);
            } else if (value instanceof Integer || value instanceof Long || value instanceof Short) {
                // Whole numbers are stored as long.
                contentValues.put(key, ((Number) value).longValue());
            } else if (value instanceof Number) {
                // Float, Double and any other Number go in as a double, e.g. 12.5f becomes 12.5.
                contentValues.put(key, ((Number) value).doubleValue());
            } else {
                // Anything else, nested maps and lists included, is stored as its toString text.
                contentValues.put(key, value.toString());
            }
        }
        // Needs a DAO built after open(); mDB is null otherwise.
        return mDB.insert(getTableName(), null, contentValues);
    }

    /**
     * Deletes the row whose _id is id; returns the number of rows deleted.
     */
    public int delete(String id) {
        // The id is bound as text; comparing it with the INTEGER _id applies numeric affinity, so
        // "5" matches row 5.
        return mDB.delete(getTableName(), BaseColumns._ID + "=?", new String[]{id});
    }

    private static String quote(String name) {
        // Double quotes mark an identifier in SQLite; names must not contain a double quote.
        return "\"" + name + "\"";
    }

    private static String getColumnType(Class<?> type) {
        // short counts as INTEGER too; char falls through to TEXT.
        if (type == int.class || type == long.class || type == short.class || type == boolean.class
                || type == Integer.class || type == Long.class || type == Short.class || type == Boolean.class) {
            return "INTEGER";
        }
        if (type == float.class || type == double.class || type == Float.class || type == Double.class) {
            return "REAL";
        }
        // Strings, enums, dates and nested types.
        return "TEXT";
    }
}
