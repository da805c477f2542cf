/*
 * Wraps Google Mobile Ads: SDK initialization, one shared interstitial that reloads itself after
 * each close, and banner ads added to a given container. Loading and showing happen only when the
 * ADS_CONSENT_SET_KEY preference is true, and both request paths choose between a personalized and
 * a non-personalized request from SHOW_NON_PERSONALIZE_ADS_KEY. loadInterstitialAd must run before
 * showInterstitialAd, which shows the ad only once it has loaded.
 */
package com.lorsaria.softwaresystemupdate.utils;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.lorsaria.softwaresystemupdate.datalayers.storage.AppPref;
import com.lorsaria.softwaresystemupdate.utils.log.AppLogger;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

public class AdManager {
    /**
     * Shared by all callers. It is replaced on each loadInterstitialAd call that has consent and
     * stays null until the first such call.
     */
    private static InterstitialAd interstitialAd;

    public static void initAds(Context context) {
        MobileAds.initialize(context);
    }

    public static void loadInterstitialAd(final Context context) {
        if (AppPref.getInstance(context).getValue("ADS_CONSENT_SET_KEY",false)) {
            interstitialAd = new InterstitialAd(context);
            interstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    // Requesting a new ad after each close keeps one ready for the next show call.
                    requestInterstitialAd(context);
                }

                @Override
                public void onAdLoaded() {
                    AppLogger.logEvent("onAdLoaded","onAdLoaded");
                    super.onAdLoaded();
                }
            });

            requestInterstitialAd(context);
        }
    }

    private static void requestInterstitialAd(Context context) {
        // Nothing is requested before loadInterstitialAd has created the ad.
        if (interstitialAd != null) {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            AdRequest adRequest=null;
            // The extras bundle is attached only on the non-personalized branch; otherwise a plain
            // request is built. Both requests register the test device id.
            if(AppPref.getInstance(context).getValue("SHOW_NON_PERSONALIZE_ADS_KEY",false)){

                 adRequest = new AdRequest.Builder()
                        .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                        .addTestDevice("YOUR_TEST_DEVICE_ID")
                        .build();

                AppLogger.logEvent("Non personalize","Non personalize");
            }else{
                 adRequest = new AdRequest.Builder()
                        .addTestDevice("YOUR_TEST_DEVICE_ID")
                        .build();

            }


            interstitialAd.loadAd(adRequest);
        }
    }

    public static void showInterstitialAd(Context context) {
        if (AppPref.getInstance(context).getValue("ADS_CONSENT_SET_KEY",false) && interstitialAd != null) {
            if (interstitialAd.isLoaded()) {
                // An ad that has not finished loading is skipped without a retry.
                interstitialAd.show();
            }
        }
    }

    public static void loadBannerAd(ViewGroup adContainer, Context context) {
        // Without consent, nothing is added to the container.
        if (AppPref.getInstance(context).getValue("ADS_CONSENT_SET_KEY",false)) {
            AdView adView = new AdView(context);
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            adView.setAdSize(AdSize.SMART_BANNER);
            adView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
            // The view is added before loading, and the container is made visible only in
            // onAdLoaded, so a failed load leaves its visibility as it was.
            adContainer.addView(adView);
            AdRequest adRequest;
           if(AppPref.getInstance(context).getValue("SHOW_NON_PERSONALIZE_ADS_KEY",false)){
                adRequest = new AdRequest.Builder()
                        .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                        .build();

               AppLogger.logEvent("Non personalize","Non personalize");
            }else{
                 adRequest = new AdRequest.Builder()
                        .build();

            }
            adView.loadAd(adRequest);
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    adContainer.setVisibility(View.VISIBLE);
                    super.onAdLoaded();
                }
            });
        }
    }
}
