/*
 * Holds a DatabaseHelper and the database it opens: the constructor copies the helper's
 * ConfigDatabase, open fetches a writable SQLiteDatabase, and getDatabase returns it. getDatabase
 * returns null until open has been called, and close leaves the field pointing at the closed
 * database.
 */
package com.brivotra.mysdk.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;

public class DatabaseConnection {

    /** Helper that opens the database */
    private DatabaseHelper mDBHelper;

    /** ConfigDatabase Object that has all the information about opened Database */
    private ConfigDatabase mDBConfig;

    /**
     *  Mobile Android SQLiteDatabase Object returned from {@link android.database.sqlite.SQLiteOpenHelper#getWritableDatabase()} method
     */
    private SQLiteDatabase mDB;


    private final Context mContext;


    /**
     * getWritableDatabase creates or upgrades the file as needed through the helper's onCreate and
     * onUpgrade callbacks.
     */
    public final void open(){
        if (mDBHelper != null) {
            mDB = mDBHelper.getWritableDatabase();
        }
    }


    public final void close(){
        if (mDB != null){
            mDB.close();
        }
    }

    /**
     * Checks the file on disk by the helper's database name without opening it, so it also works
     * before open.
     */
    public boolean checkDatabaseExisted(Context context) {
        File dbFile = context.getDatabasePath(mDBHelper.getDatabaseName());
        return dbFile.exists();
    }

    public DatabaseConnection(final Context context, final DatabaseHelper dbHelper) {
        this.mContext = context;
        this.mDBHelper = dbHelper;
        mDBConfig = this.mDBHelper.getDBConfig();
    }


    public final Context getContext() {
        return mContext;
    }

    public final ConfigDatabase getDBConfig() {
        return mDBConfig;
    }

    public final SQLiteDatabase getDatabase() {
        return mDB;
    }

}
