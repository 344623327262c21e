/*
 * Builds a SQLiteOpenHelper from a ConfigDatabase that supplies the file name and schema version,
 * keeps that config for DatabaseConnection, and turns on foreign key enforcement each time a
 * connection opens. Subclasses supply onCreate and onUpgrade.
 */
package com.brivotra.mysdk.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * DatabaseHelper extends from android SQLiteOpenHelper
 *
 */
public abstract class DatabaseHelper extends SQLiteOpenHelper {


   private ConfigDatabase mDBConfig;


    public ConfigDatabase getDBConfig() {
        return mDBConfig;
    }


    public DatabaseHelper(Context context, ConfigDatabase dbConfig) {
        super(context, dbConfig.getDbName(),
                null, dbConfig.getDbVersion());
        mDBConfig = dbConfig;
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
        db.execSQL("PRAGMA foreign_keys=ON;");
    }
}
