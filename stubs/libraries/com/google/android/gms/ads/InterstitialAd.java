// Stand-in for AdMob's InterstitialAd: an ad that never loads, so the app's screens never show
// one.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    /**
     * Loads nothing: the ad stays neither loading nor loaded.
     */
    public void loadAd(AdRequest request) {
    }

    public boolean isLoaded() {
        return false;
    }

    public boolean isLoading() {
        return false;
    }

    /**
     * Nothing to show, since the ad is never loaded.
     */
    public void show() {
    }
}
