/*
 * Holds the details of one installed app (name, icon, package name, source directory, version, and
 * install and update times) and carries three shared comparators for ordering lists of these
 * models. Fields are public and are also exposed through getters and setters. The full constructor
 * sets every field except id and newUpdate, which stay 0 and null until they are set.
 */
package com.lorsaria.softwaresystemupdate.datalayers.model;

import android.graphics.drawable.Drawable;

import java.util.Comparator;

public class AppListModel {

    String newUpdate;
    public String appName, appPackageName, appVersion, appSourceDir;
    public Drawable appIcon;
    public long appinstalledDate, appUpdateDate;
    int id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getNewUpdate() {
        return newUpdate;
    }

    public void setNewUpdate(String newUpdate) {
        this.newUpdate = newUpdate;
    }
    public AppListModel() {
    }

    public AppListModel(String appName, Drawable appIcon, String appPackageName, String appSourceDir, String appVersion, long appinstalledDate, long appUpdateDate) {
        this.appName = appName;
        this.appIcon = appIcon;
        this.appPackageName = appPackageName;
        this.appSourceDir = appSourceDir;
        this.appVersion = appVersion;
        this.appinstalledDate = appinstalledDate;
        this.appUpdateDate = appUpdateDate;
    }

    public String getAppSourceDir() {
        return appSourceDir;
    }

    public void setAppSourceDir(String appSourceDir) {
        this.appSourceDir = appSourceDir;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public Drawable getAppIcon() {
        return appIcon;
    }

    public void setAppIcon(Drawable appIcon) {
        this.appIcon = appIcon;
    }

    public String getAppPackageName() {
        return appPackageName;
    }

    public void setAppPackageName(String appPackageName) {
        this.appPackageName = appPackageName;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public long getAppinstalledDate() {
        return appinstalledDate;
    }

    public void setAppinstalledDate(long appinstalledDate) {
        this.appinstalledDate = appinstalledDate;
    }

    public long getAppUpdateDate() {
        return appUpdateDate;
    }

    public void setAppUpdateDate(long appUpdateDate) {
        this.appUpdateDate = appUpdateDate;
    }

    /**
     * Typed over Object so it can sort lists declared with any element type, but each element must
     * be an AppListModel with a non-null name, or the cast or toUpperCase throws. Uppercasing
     * makes the order ignore case, so "apple" sorts before "Banana".
     */
    public static Comparator<Object> sortByAppName = new Comparator<Object>() {
        @Override
        public int compare(Object o1, Object o2) {
            String a = ((AppListModel) o1).getAppName().toUpperCase();
            String b = ((AppListModel) o2).getAppName().toUpperCase();
            return a.compareTo(b);
        }
    };

    /**
     * Compares b to a, so newer update times come first: times 100 and 200 sort as 200, then 100.
     */
    public static Comparator<Object> sortByappUpdateDate = new Comparator<Object>() {
        @Override
        public int compare(Object o1, Object o2) {
            long a = ((AppListModel) o1).getAppUpdateDate();
            long b = ((AppListModel) o2).getAppUpdateDate();
            return Long.valueOf(b).compareTo(Long.valueOf(a));
        }
    };

    /**
     * Uses the same newest-first order as sortByappUpdateDate, applied to the install time.
     */
    public static Comparator<Object> sortByappInstallDate = new Comparator<Object>() {
        @Override
        public int compare(Object o1, Object o2) {
            long a = ((AppListModel) o1).getAppinstalledDate();
            long b = ((AppListModel) o2).getAppinstalledDate();
            return Long.valueOf(b).compareTo(Long.valueOf(a));
        }
    };


}
