/*
 * Stand-in for Google Mobile Ads (play-services-ads), which no registry here serves.
 * AdView: a plain View taking the space of its AdSize. loadAd fetches and shows nothing: it
 * only reports to the AdListener that the ad loaded.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
    private String adUnitId;
    private AdSize adSize;
    private AdListener adListener;
    private AdRequest ultimaRequisicao;
    private boolean pausado;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) { this.adUnitId = adUnitId; }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
        requestLayout();
    }

    public void setAdListener(AdListener adListener) { this.adListener = adListener; }

    public void loadAd(AdRequest adRequest) {
        ultimaRequisicao = adRequest;
        if (adListener != null)
            adListener.onAdLoaded();
    }

    public void pause() { pausado = true; }

    public void resume() { pausado = false; }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float densidade = getResources().getDisplayMetrics().density;
        int largura = adSize != null ? (int) (adSize.getWidth() * densidade) : 0;
        int altura = adSize != null ? (int) (adSize.getHeight() * densidade) : 0;
        setMeasuredDimension(resolveSize(largura, widthMeasureSpec), resolveSize(altura, heightMeasureSpec));
    }
}
