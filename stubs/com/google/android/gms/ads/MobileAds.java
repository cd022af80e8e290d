/*
 * Stand-in for Google Mobile Ads (play-services-ads), which no registry here serves.
 * MobileAds: keeps the app-wide settings handed to it; initialization fetches nothing and
 * reports completion to the listener at once.
 */
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {
    private static boolean appMudo;
    private static float appVolume = 1f;
    private static RequestConfiguration configuracao;

    private MobileAds() {
    }

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        if (listener != null)
            listener.onInitializationComplete(new InitializationStatus());
    }

    public static void setAppMuted(boolean muted) { appMudo = muted; }

    public static void setAppVolume(float volume) { appVolume = volume; }

    public static void setRequestConfiguration(RequestConfiguration requestConfiguration) { configuracao = requestConfiguration; }
}
