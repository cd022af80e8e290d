/*
 * Stand-in for Google Mobile Ads (play-services-ads), which no registry here serves.
 * InterstitialAd: load fetches nothing and hands a new ad to the callback as loaded; show
 * shows nothing.
 */
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;

public class InterstitialAd {
    private final String adUnitId;

    private InterstitialAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public static void load(Context context, String adUnitId, AdRequest adRequest, InterstitialAdLoadCallback callback) {
        if (callback != null)
            callback.onAdLoaded(new InterstitialAd(adUnitId));
    }

    public void show(Activity activity) {
    }
}
