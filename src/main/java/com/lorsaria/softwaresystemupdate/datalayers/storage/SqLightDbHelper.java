/*
 * Defines the single-table SQLite schema for the app list and opens the database when constructed.
 * The static column names are shared with DataBaseClass, which sends all its queries through the
 * sqLiteDatabase field set here.
 */
package com.lorsaria.softwaresystemupdate.datalayers.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SqLightDbHelper  extends SQLiteOpenHelper {
    static final String dataBaseName = "UpdateAppList";
    static final String tableName = "AppList";
    static final String clmId = "Id";
    static final String clmAppName = "AppName";
    static final String clmAppPackageName = "AppPackageName";
    static final String clmAppSoourceDir = "AppSoourceDir";
    static final String clmAppVersion = "AppVersion";
    static final String clmAppUpdateVersion = "AppUpdateVersion";
    static final String clmAppinstalledDate = "AppinstalledDate";
    static final String clmAppUpdateDate = "AppUpdateDate";

    static final int version = 1;
    String createTableSql = new String();

    SQLiteDatabase sqLiteDatabase;

    public SqLightDbHelper(Context context) {
        super(context, dataBaseName, null, version);
        // Opening the writable database here runs onCreate on first use, so the table exists
        // before any subclass method touches sqLiteDatabase.
        this.sqLiteDatabase = this.getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Id is an auto-incrementing primary key; every other column, dates included, is text.
        createTableSql = "CREATE TABLE " + tableName +
                    "(" +
                    clmId + " integer primary key  autoincrement," +
                    clmAppName + " text," +
                    clmAppPackageName + " text," +
                    clmAppSoourceDir + " text," +
                    clmAppVersion + " text," +
                clmAppUpdateVersion + " text," +
                clmAppinstalledDate + " text," +
                clmAppUpdateDate + " text" +
                    ")";
        db.execSQL(createTableSql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change drops the table and rebuilds it empty, so the stored app rows are not
        // carried over.
        db.execSQL("DROP TABLE IF EXISTS " + tableName);
        onCreate(db);
    }
}
