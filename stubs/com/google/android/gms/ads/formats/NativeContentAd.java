// Stand-in for the ads SDK's content ad: a placeholder with one image and no logo.
package com.google.android.gms.ads.formats;

import android.content.Context;

import java.util.Collections;
import java.util.List;

public class NativeContentAd extends NativeAd {

    public NativeContentAd(Context context) {
    }

    public String getAdvertiser() {
        return "Advertiser";
    }

    public List<Image> getImages() {
        return Collections.singletonList(new Image());
    }

    public Image getLogo() {
        return null;
    }

    public interface OnContentAdLoadedListener {
        void onContentAdLoaded(NativeContentAd ad);
    }
}
