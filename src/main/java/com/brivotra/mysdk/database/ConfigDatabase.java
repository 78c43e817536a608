package com.brivotra.mysdk.database;

/**
 * Name and schema version of the app's database file.
 */
public class ConfigDatabase {

    private String mName;

    /**
     * Must be at least 1; raising it runs onUpgrade on the next open.
     */
    private int mVersion;

    public ConfigDatabase(String name, int version) {
        mName = name;
        mVersion = version;
    }

    public String getName() {
        return mName;
    }

    public int getVersion() {
        return mVersion;
    }
}
