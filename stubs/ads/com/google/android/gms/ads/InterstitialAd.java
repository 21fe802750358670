/*
 * Stand-in for the ad SDK, which no registry serves: it shows and fetches no ads and lets the
 * app's ad code run. Only the members MainActivity calls.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

/**
 * loadAd makes it loaded at once; show() logs "shown" under the tag InterstitialAd and counts as
 * closed at once, telling the listener's onAdClosed.
 */
public class InterstitialAd {

    private static final String TAG = "InterstitialAd";
    private AdListener adListener;
    private boolean isLoaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        isLoaded = true;
    }

    public boolean isLoaded() {
        return isLoaded;
    }

    public void show() {
        isLoaded = false;
        Log.i(TAG, "shown");
        if (adListener != null) {
            adListener.onAdClosed();
        }
    }
}
