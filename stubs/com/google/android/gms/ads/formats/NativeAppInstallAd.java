// Stand-in for the ads SDK's app install ad: a placeholder with an icon and no rating, store or
// price.
package com.google.android.gms.ads.formats;

import android.content.Context;

import com.google.android.gms.ads.VideoController;

public class NativeAppInstallAd extends NativeAd {

    public NativeAppInstallAd(Context context) {
    }

    public VideoController getVideoController() {
        return new VideoController();
    }

    public Image getIcon() {
        return new Image();
    }

    public Double getStarRating() {
        return null;
    }

    public String getStore() {
        return null;
    }

    public String getPrice() {
        return null;
    }

    public interface OnAppInstallAdLoadedListener {
        void onAppInstallAdLoaded(NativeAppInstallAd ad);
    }
}
