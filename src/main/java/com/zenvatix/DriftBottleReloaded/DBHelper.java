/*
 * Opens or creates the app's SQLite file and, on first creation, makes the single driftbottle
 * table that DBManager uses. Each row holds a state code, sender, paper and shape codes, the text,
 * two timestamps and four spare columns.
 */
package com.zenvatix.DriftBottleReloaded;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

@SuppressWarnings("SpellCheckingInspection")
public class DBHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "driftbottle.db";
    /**
     * onUpgrade is empty, so raising this number runs no migration.
     */
    private static final int DATABASE_VERSION = 1;


    public DBHelper(Context context){
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }
    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS driftbottle(dbid INTEGER PRIMARY KEY AUTOINCREMENT, dbstate INTEGER, dbfrom VARCHAR(6), dbpaper INTEGER, dbshape INTEGER, dbmsg VARCHAR(3000), dbdates INTEGER, dbdater INTEGER, dbexp1 INTEGER, dbexp2 INTEGER, dbexp3 VARCHAR(50), dbexp4 VARCHAR(50))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
    }
}
