package com.lorsaria.softwaresystemupdate.datalayers.serverad;

/**
 * Interface to get the callback to the calling class.
 */
public interface OnAdLoaded {

    /**
     * Called when ad loading ends; isAdLoad tells whether an ad was loaded.
     */
    public void adLoad(boolean isAdLoad);
}
