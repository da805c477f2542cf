/*
 * Formats epoch milliseconds as two-digit day, two-digit month and four-digit year, separated by
 * dots, in the default time zone.
 */
package com.lorsaria.softwaresystemupdate.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class AppDateUtils {

    public static String formatDate(long dateMillis) {
        return new SimpleDateFormat("dd.MM.yyyy").format(new Date(dateMillis));
    }
}
