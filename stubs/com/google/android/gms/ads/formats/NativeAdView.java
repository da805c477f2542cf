// Stand-in for the ads SDK's native ad view: a frame that keeps the views registered for each
// part of the ad and the ad shown in it.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import java.util.HashMap;
import java.util.Map;

public class NativeAdView extends FrameLayout {

    private final Map<String, View> assets = new HashMap<>();
    private NativeAd nativeAd;

    public NativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * This stub only keeps the ad for getNativeAd, while the SDK's view also ties the registered
     * asset views to the ad so that clicks and impressions are tracked.
     */
    public void setNativeAd(NativeAd nativeAd) {
        this.nativeAd = nativeAd;
    }

    public NativeAd getNativeAd() {
        return nativeAd;
    }

    public void setHeadlineView(View view) {
        assets.put("headline", view);
    }

    public View getHeadlineView() {
        return assets.get("headline");
    }

    public void setBodyView(View view) {
        assets.put("body", view);
    }

    public View getBodyView() {
        return assets.get("body");
    }

    public void setCallToActionView(View view) {
        assets.put("callToAction", view);
    }

    public View getCallToActionView() {
        return assets.get("callToAction");
    }

    public void setIconView(View view) {
        assets.put("icon", view);
    }

    public View getIconView() {
        return assets.get("icon");
    }

    public void setStarRatingView(View view) {
        assets.put("starRating", view);
    }

    public View getStarRatingView() {
        return assets.get("starRating");
    }

    public void setPriceView(View view) {
        assets.put("price", view);
    }

    public View getPriceView() {
        return assets.get("price");
    }

    public void setStoreView(View view) {
        assets.put("store", view);
    }

    public View getStoreView() {
        return assets.get("store");
    }

    public void setImageView(View view) {
        assets.put("image", view);
    }

    public View getImageView() {
        return assets.get("image");
    }

    public void setLogoView(View view) {
        assets.put("logo", view);
    }

    public View getLogoView() {
        return assets.get("logo");
    }

    public void setAdvertiserView(View view) {
        assets.put("advertiser", view);
    }

    public View getAdvertiserView() {
        return assets.get("advertiser");
    }
}
