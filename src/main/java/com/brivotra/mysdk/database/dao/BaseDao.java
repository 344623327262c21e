/*
 * Maps model classes onto SQLite tables by reflection. Each field carrying DBColumn becomes a
 * column named by the annotation and typed from the field's Java type through sqlType, and an
 * auto-increment _id holds the model's id. createTable takes the database as an argument, while
 * insert, delete and getAll use the database taken from the connection at construction. getAll
 * reads back by the same column names and types that createTable and insert used, so a field's
 * annotation name and Java type must agree across all three.
 */
package com.brivotra.mysdk.database.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.brivotra.mysdk.database.DatabaseConnection;
import com.brivotra.mysdk.database.model.BaseModel;
import com.brivotra.mysdk.database.model.annotation.DBColumn;

import java.lang.reflect.Field;
import java.util.ArrayList;

/**
 * Generic table access for one model class. The table is named after the model's simple class
 * name and holds _id plus one column per DBColumn field.
 */
public class BaseDao<T extends BaseModel> {
    /**
     * Column read back into BaseModel.setId; insert never writes it, so SQLite assigns its value.
     */
    protected static final String COLUMN_ID = "_id";

    protected Class<T> mClass;

    /** Null while the connection is still opening (inside onCreate/onUpgrade). */
    protected SQLiteDatabase mDB;

    public BaseDao(Class<T> cls, DatabaseConnection db, Context context) {
        mClass = cls;
        // Captured once, so a DAO built while the connection is still opening keeps the null noted
        // above for its whole life.
        mDB = db.getDatabase();
    }

    protected String getTableName() {
        // Renaming a model class points its DAO at a different table.
        return mClass.getSimpleName();
    }

    /** Runs on the given database, since mDB is not yet set while the helper creates tables. */
    public void createTable(SQLiteDatabase db) {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(getTableName())
                .append(" (").append(COLUMN_ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Field field : mClass.getDeclaredFields()) {
            DBColumn column = field.getAnnotation(DBColumn.class);
            if (column != null) {
                // For example, @DBColumn(name = "title") on a String field appends ", title TEXT".
                sql.append(", ").append(column.name()).append(' ').append(sqlType(field.getType()));
            }
        }
        db.execSQL(sql.append(")").toString());
    }

    /** The model's id is not written; the new row gets its own _id, which is returned. */
    public long insert(T model) {
        ContentValues values = new ContentValues();
        try {
            for (Field field : mClass.getDeclaredFields()) {
                DBColumn column = field.getAnnotation(DBColumn.class);
                if (column == null) continue;
                field.setAccessible(true);
                Object value = field.get(model);
                // Primitive fields arrive boxed from field.get. Any other type is stored as its
                // toString text, and a null value stays SQL NULL.
                if (value instanceof Integer) values.put(column.name(), (Integer) value);
                else if (value instanceof Long) values.put(column.name(), (Long) value);
                else if (value instanceof Float) values.put(column.name(), (Float) value);
                else if (value instanceof Double) values.put(column.name(), (Double) value);
                else values.put(column.name(), value == null ? null : value.toString());
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        // SQLiteDatabase.insert returns -1 when the row cannot be written.
        return mDB.insert(getTableName(), null, values);
    }

    /** Returns the number of rows deleted. */
    public int delete(String id) {
        // The id is bound as an argument rather than spliced into the SQL text; an id that matches
        // no row deletes nothing and returns 0.
        return mDB.delete(getTableName(), COLUMN_ID + "=?", new String[]{id});
    }

    public int delete(T model) {
        return delete(String.valueOf(model.getId()));
    }

    /** Every row in ascending _id order; an empty table gives an empty list. */
    public ArrayList<T> getAll() {
        ArrayList<T> list = new ArrayList<T>();
        Cursor c = mDB.query(getTableName(), null, null, null, null, null, COLUMN_ID + " ASC");
        try {
            while (c.moveToNext()) {
                // newInstance needs an accessible no-argument constructor on the model; if it
                // fails, the exception is rethrown below as IllegalStateException.
                T model = mClass.newInstance();
                model.setId(c.getLong(c.getColumnIndexOrThrow(COLUMN_ID)));
                for (Field field : mClass.getDeclaredFields()) {
                    DBColumn column = field.getAnnotation(DBColumn.class);
                    if (column == null) continue;
                    field.setAccessible(true);
                    // Throws IllegalArgumentException when the table lacks the annotated column.
                    // CREATE TABLE IF NOT EXISTS leaves an existing table as it is, so a field
                    // added to the model later has no column.
                    int index = c.getColumnIndexOrThrow(column.name());
                    Class<?> type = field.getType();
                    if (type == int.class) field.setInt(model, c.getInt(index));
                    else if (type == long.class) field.setLong(model, c.getLong(index));
                    else if (type == float.class) field.setFloat(model, c.getFloat(index));
                    else if (type == double.class) field.setDouble(model, c.getDouble(index));
                    else field.set(model, c.getString(index));
                }
                list.add(model);
            }
        } catch (InstantiationException | IllegalAccessException e) {
            throw new IllegalStateException(e);
        } finally {
            // Runs even when reflection throws, so the cursor is never left open.
            c.close();
        }
        return list;
    }

    private static String sqlType(Class<?> type) {
        // Other field types fall through to TEXT, matching how insert stores them as text.
        if (type == int.class || type == long.class) return "INTEGER";
        if (type == float.class || type == double.class) return "REAL";
        return "TEXT";
    }
}
