/*
 * Stand-in for Google Mobile Ads (play-services-ads), which no registry here serves.
 * AdListener: the ad events an AdView reports; each does nothing unless overridden.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(LoadAdError adError) {
    }

    public void onAdOpened() {
    }

    public void onAdClosed() {
    }
}
