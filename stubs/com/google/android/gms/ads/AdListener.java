// Stand-in for the ads SDK (com.google.android.gms.ads), which is not rebuilt here: the callbacks
// an ad's owner may override.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdOpened() {
    }

    public void onAdClosed() {
    }
}
