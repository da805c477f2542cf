package com.lorsaria.softwaresystemupdate.utils;

public class ScreenUtils {

    /**
     * Set by ApkUtils.init when the application starts; dialogs take 90% of it.
     */
    public static int screenWidth;

    /**
     * Name of the app center's data file in the app's data directory.
     */
    public static String dataFileName = "server_ads.json";
}
