/*
 * Stand-in for Google Mobile Ads (play-services-ads), which no registry here serves.
 * AdSize: a banner size in dp; the anchored adaptive size takes the given width and the
 * standard banner height of 50 dp.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {
    private static final int ALTURA_BANNER_DP = 50;

    private final int largura;
    private final int altura;

    private AdSize(int largura, int altura) {
        this.largura = largura;
        this.altura = altura;
    }

    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        return new AdSize(width, ALTURA_BANNER_DP);
    }

    public int getWidth() { return largura; }

    public int getHeight() { return altura; }
}
