package com.lorsaria.softwaresystemupdate.datalayers.model;

import java.util.List;

/**
 * The ad server's answer for this app's key.
 */
public class AdDataResponse {

    private List<AdsOfThisCategory> data;

    public List<AdsOfThisCategory> getData() {
        return data;
    }
}
