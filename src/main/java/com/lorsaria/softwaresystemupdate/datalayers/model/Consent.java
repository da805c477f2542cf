package com.lorsaria.softwaresystemupdate.datalayers.model;

/**
 * The consent server's answer: where the ad privacy policy is.
 */
public class Consent {

    private String url;

    public String getUrl() {
        return url;
    }
}
