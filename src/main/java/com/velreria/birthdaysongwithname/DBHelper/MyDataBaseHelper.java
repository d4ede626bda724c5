package com.velreria.birthdaysongwithname.DBHelper;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The saved birthdays. The age table is created by its first user through queryData, with the
 * columns id, name, date, month, year, mob_no, image.
 */
public class MyDataBaseHelper extends SQLiteOpenHelper {

    public MyDataBaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    public void queryData(String sql) {
        getWritableDatabase().execSQL(sql);
    }

    public void insertData(String name, int date, int month, int year, String mobile_no, byte[] image) {
        getWritableDatabase().execSQL("INSERT INTO age (name, date, month, year, mob_no, image) VALUES (?, ?, ?, ?, ?, ?)",
                new Object[]{name, date, month, year, mobile_no, image});
    }

    public void updateData(String name, int date, int month, int year, String mobile_no, byte[] image, int id) {
        getWritableDatabase().execSQL("UPDATE age SET name = ?, date = ?, month = ?, year = ?, mob_no = ?, image = ? WHERE id = ?",
                new Object[]{name, date, month, year, mobile_no, image, id});
    }

    public void deleteData(int id) {
        getWritableDatabase().execSQL("DELETE FROM age WHERE id = ?", new Object[]{id});
    }

    public Cursor getData(String sql) {
        return getReadableDatabase().rawQuery(sql, null);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The table comes from queryData.
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // There is only version 1.
    }
}
