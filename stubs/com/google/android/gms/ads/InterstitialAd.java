// Stand-in for the ad service's interstitial (not rebuilt here): it only logs what it would do.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

/**
 * The constructor ignores its context, and loadAd and show only write to the log under TAG. The
 * real InterstitialAd fetches an ad over the network and shows it full screen once loaded.
 */
public class InterstitialAd {

    public static final String TAG = "InterstitialAd";

    private String adUnitId;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadAd(AdRequest request) {
        Log.i(TAG, "load " + adUnitId);
    }

    public void show() {
        Log.i(TAG, "an interstitial ad would show: " + adUnitId);
    }
}
