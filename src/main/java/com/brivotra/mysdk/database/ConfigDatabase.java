package com.brivotra.mysdk.database;

/**
 * Name and schema version of the database that DatabaseHelper opens.
 */
public class ConfigDatabase {
    private String mDbName;
    private int mDbVersion;

    public ConfigDatabase(String dbName, int dbVersion) {
        mDbName = dbName;
        mDbVersion = dbVersion;
    }

    public String getDbName() {
        return mDbName;
    }

    public int getDbVersion() {
        return mDbVersion;
    }
}
