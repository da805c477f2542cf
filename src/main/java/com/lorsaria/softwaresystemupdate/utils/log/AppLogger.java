/*
 * Writes debug messages and info-level events to the Android log, using the given tag or event
 * name as the tag.
 */
package com.lorsaria.softwaresystemupdate.utils.log;

import android.util.Log;

public class AppLogger {

    public static void log(String tag, String message) {
        Log.d(tag, message);
    }

    public static void logEvent(String event, String message) {
        Log.i(event, message);
    }
}
