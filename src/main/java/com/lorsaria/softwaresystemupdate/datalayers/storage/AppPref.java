/*
 * Keeps one shared instance tied to the application context and rebuilds it when a call brings a
 * different application context. It reads and writes booleans and strings in the private AppPref
 * preferences file. Writes use apply, so later reads see them at once while the write reaches disk
 * in the background.
 */
package com.lorsaria.softwaresystemupdate.datalayers.storage;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings, kept in one SharedPreferences file.
 */
public class AppPref {

    private static AppPref instance;
    private final Context context;
    private final SharedPreferences preferences;

    private AppPref(Context context) {
        this.context = context;
        preferences = context.getSharedPreferences("AppPref", Context.MODE_PRIVATE);
    }

    public static synchronized AppPref getInstance(Context context) {
        // Holding the application context in the static field keeps no activity alive; a context
        // that has no application context is used as it is.
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (instance == null || instance.context != appContext) {
            instance = new AppPref(appContext);
        }
        return instance;
    }

    public boolean getValue(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    public String getValue(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public void setValue(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public void setValue(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }
}
