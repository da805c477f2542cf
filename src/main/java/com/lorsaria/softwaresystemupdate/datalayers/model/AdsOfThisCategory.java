package com.lorsaria.softwaresystemupdate.datalayers.model;

/**
 * One app that the ad server offers in the app center.
 */
public class AdsOfThisCategory {

    private String appName;
    private String appLogo;
    private String packageName;

    public String getAppName() {
        return appName;
    }

    public String getAppLogo() {
        return appLogo;
    }

    public String getPackageName() {
        return packageName;
    }
}
