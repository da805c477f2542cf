/*
 * Stores and reads the installed-app records kept in the AppList table, using the column names and
 * the open writable database inherited from SqLightDbHelper. Rows are added one app at a time with
 * insert, read back together as AppListModel objects by getAllData, and removed singly by id or
 * all at once. The helper constructor opens the database, so each method can be called right after
 * construction.
 */
package com.lorsaria.softwaresystemupdate.datalayers.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.lorsaria.softwaresystemupdate.datalayers.model.AppListModel;

import java.util.ArrayList;

public class DataBaseClass extends  SqLightDbHelper{

    /**
     * Every value is stored as text, the two dates included; the dates must be decimal numbers
     * because getAllData parses them back with Long.parseLong.
     */
    public void insert(String appName,String appPackage,String appSoourceDir,String appVersion,String appUpdateVersion,String appinstalledDate,String appUpdateDate){

        ContentValues contentValues=new ContentValues();
        contentValues.put(clmAppName,appName);
        contentValues.put(clmAppPackageName,appPackage);
        contentValues.put(clmAppSoourceDir,appSoourceDir);
        contentValues.put(clmAppVersion,appVersion);
        contentValues.put(clmAppUpdateVersion,appUpdateVersion);
        contentValues.put(clmAppinstalledDate,appinstalledDate);
        contentValues.put(clmAppUpdateDate,appUpdateDate);
        this.sqLiteDatabase.insert(tableName,null,contentValues);
    }

    public ArrayList<AppListModel> getAllData(){

        ArrayList<AppListModel> appListModelArrayList=new ArrayList<>();
        Cursor cursor=this.getWritableDatabase().rawQuery("select * from "+tableName,null);
        // Walks the cursor from its last row back to the first, so the list comes out in the
        // reverse of the query's row order; an empty table skips the loop and returns an empty
        // list.
        if(cursor.moveToLast()){
            do{
                AppListModel appListModel=new AppListModel();
                appListModel.setId(cursor.getInt(cursor.getColumnIndex(clmId)));
                appListModel.setAppName(cursor.getString(cursor.getColumnIndex(clmAppName)));
                appListModel.setAppPackageName(cursor.getString(cursor.getColumnIndex(clmAppPackageName)));
                appListModel.setAppSourceDir(cursor.getString(cursor.getColumnIndex(clmAppSoourceDir)));
                appListModel.setAppVersion(cursor.getString(cursor.getColumnIndex(clmAppVersion)));
                appListModel.setNewUpdate(cursor.getString(cursor.getColumnIndex(clmAppUpdateVersion)));
                // A null or non-numeric stored date makes parseLong throw a NumberFormatException
                // out of this method.
                appListModel.setAppinstalledDate(Long.parseLong(cursor.getString(cursor.getColumnIndex(clmAppinstalledDate))));
                appListModel.setAppUpdateDate(Long.parseLong(cursor.getString(cursor.getColumnIndex(clmAppUpdateDate))));

                appListModelArrayList.add(appListModel);

            }while(cursor.moveToPrevious());
        }
        cursor.close();

        return appListModelArrayList;
    }

    public void deleterecord(String id){
        // Deletes only the row whose Id column matches the given value; if no row matches, nothing
        // is deleted.
        this.sqLiteDatabase.delete(tableName,clmId+"=?",new String[]{String.valueOf(id)});
    }

    public DataBaseClass(Context context) {
        super(context);
    }

    public void deleteAll() {
        this.sqLiteDatabase.execSQL("delete from "+ tableName);
    }
}
