/*
 * Android application class that stores itself in the static instance on start, installs MultiDex
 * and initializes ApkUtils. It also provides a connectivity check and a time-based id generator
 * for other classes.
 */
package com.lorsaria.softwaresystemupdate.application;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;

import com.lorsaria.softwaresystemupdate.utils.ApkUtils;

import java.util.Date;
import java.util.Random;

public class BaseApplication extends MultiDexApplication {

    public static BaseApplication instance;

    public static boolean appEnabled = true;

    @Override
    public void onCreate() {
        super.onCreate();
        // instance stays null until onCreate runs.
        instance = this;
        MultiDex.install(this);
        ApkUtils.init(this);
    }


    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        boolean isConnected = false;
        if (connectivityManager != null) {
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            // A connecting network counts as available; a null manager or no active network gives
            // false.
            isConnected = (activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting());
        }
        return isConnected;
    }

    /**
     * Returns seconds since the epoch modulo Integer.MAX_VALUE, e.g. 1,700,000,000,000 ms gives
     * 1,700,000,000; two calls in the same second return the same id; the fallback gives 10 to
     * 9008.
     */
    public int generateUniqueId() {
        int uniqueId;
        try {
            Date date = new Date();
            long timeSec = date.getTime() / 1000;
            long timeMod = timeSec % Integer.MAX_VALUE;
            uniqueId = (int) timeMod;
        } catch (Exception e) {
            e.printStackTrace();
            uniqueId = (new Random()).nextInt(9000 - 1) + 10;
        }
        return uniqueId;
    }

}
