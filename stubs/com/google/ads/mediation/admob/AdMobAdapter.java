/*
 * Stand-in for the AdMob mediation adapter of Google Mobile Ads (play-services-ads), which no
 * registry here serves. AdMobAdapter: only its class is used, as the key of an AdRequest's
 * network extras.
 */
package com.google.ads.mediation.admob;

public final class AdMobAdapter {
    private AdMobAdapter() {
    }
}
