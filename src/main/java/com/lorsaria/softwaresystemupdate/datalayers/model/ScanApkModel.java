/*
 * Describes one APK file shown by ScanApkAdapter: the file itself, its label, package name, icon,
 * version, size, creation time, and two flags. The adapter writes isSelected through its checkbox
 * and reads the isinstalled field directly to show the installed note. The static comparator
 * orders lists of these models by creation time, newest first.
 */
package com.lorsaria.softwaresystemupdate.datalayers.model;

import android.graphics.drawable.Drawable;

import java.io.File;
import java.util.Comparator;

public class ScanApkModel {

    public File Apkfile;
    public String Apkname,apkVersion,apkPackageName;
    /**
     * The constructor leaves both flags false, and callers set them afterwards.
     */
    public boolean isSelected,isinstalled;
    public Drawable appIcon;
    /**
     * ScanApkAdapter shows this value with an MB suffix, so it is read as megabytes with fractions
     * kept.
     */
    public double apkSize;
    /**
     * The adapter passes this straight to java.util.Date, so it is read as milliseconds since the
     * epoch.
     */
    public long ApkCreatedDate;


    public boolean isinstalled() {
        return isinstalled;
    }

    public void setIsinstalled(boolean isinstalled) {
        this.isinstalled = isinstalled;
    }

    public long getApkCreatedDate() {
        return ApkCreatedDate;
    }

    public void setApkCreatedDate(long apkCreatedDate) {
        ApkCreatedDate = apkCreatedDate;
    }

    public double getApkSize() {
        return apkSize;
    }

    public void setApkSize(double apkSize) {
        this.apkSize = apkSize;
    }

    public ScanApkModel(File apkFile, String apkName, String apkPackageName, Drawable appIcon, String apkVersion, double apkSize, long apkCreatedDate) {
        Apkfile = apkFile;
        Apkname = apkName;
        this.appIcon = appIcon;
        this.apkVersion = apkVersion;
        this.apkSize = apkSize;
        ApkCreatedDate = apkCreatedDate;
        this.apkPackageName  = apkPackageName;
    }

    public String getApkPackageName() {
        return apkPackageName;
    }

    public void setApkPackageName(String apkPackageName) {
        this.apkPackageName = apkPackageName;
    }

    public Drawable getAppIcon() {
        return appIcon;
    }

    public void setAppIcon(Drawable appIcon) {
        this.appIcon = appIcon;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public String getApkname() {
        return Apkname;
    }

    public void setApkname(String apkname) {
        Apkname = apkname;
    }

    public File getApkfile() {
        return Apkfile;
    }

    public void setApkfile(File apkfile) {
        Apkfile = apkfile;
    }

    public String getApkVersion() {
        return apkVersion;
    }

    public void setApkVersion(String apkVersion) {
        this.apkVersion = apkVersion;
    }

    /**
     * Orders by ApkCreatedDate, latest first, so times 500 and 900 sort as 900, then 500.
     */
    public static Comparator<ScanApkModel> sortByappInstallDate = new Comparator<ScanApkModel>() {
        @Override
        public int compare(ScanApkModel o1, ScanApkModel o2) {
            long a = o1.getApkCreatedDate();
            long b = o2.getApkCreatedDate();
            return Long.valueOf(b).compareTo(Long.valueOf(a));
        }
    };
}
