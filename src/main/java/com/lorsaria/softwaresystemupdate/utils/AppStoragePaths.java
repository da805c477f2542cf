/*
 * Backup folder path on external storage, with a trailing slash so file names can be appended
 * directly.
 */
package com.lorsaria.softwaresystemupdate.utils;

import android.os.Environment;

public class AppStoragePaths {
    public static String appBackupDir = Environment.getExternalStorageDirectory().getPath() + "/App-Backup&Update" +
            "/";
    public static String backupDir = appBackupDir;

}
