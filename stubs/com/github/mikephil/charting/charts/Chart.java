/*
 * Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, 3.0 API), which no registry here serves.
 * Chart: base of the charts, a plain View that keeps the data, settings and listeners handed
 * to it; it draws nothing beyond a plain View, animates nothing and raises no gestures.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

public abstract class Chart<T extends ChartData<?>> extends View {
    private T dados;
    private String descricao = "";
    private String textoSemDadosDescricao;
    private boolean toqueHabilitado = true;
    private boolean destaquePorToque = true;
    private float friccaoArrasto = 0.9f;
    private float[] margensExtras = new float[4];
    private Highlight[] destaques;
    private MarkerView marcador;
    private OnChartGestureListener ouvinteGestos;
    private OnChartValueSelectedListener ouvinteSelecao;
    private final Legend legenda = new Legend();

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(T data) {
        dados = data;
        invalidate();
    }

    public T getData() { return dados; }

    /** Nothing is computed from the data, so there is nothing to refresh. */
    public void notifyDataSetChanged() {
    }

    public void setDescription(String description) { descricao = description; }

    public void setNoDataTextDescription(String text) { textoSemDadosDescricao = text; }

    public void setTouchEnabled(boolean enabled) { toqueHabilitado = enabled; }

    public void setHighlightPerTapEnabled(boolean enabled) { destaquePorToque = enabled; }

    public void setDragDecelerationFrictionCoef(float coef) { friccaoArrasto = coef; }

    public void setExtraOffsets(float left, float top, float right, float bottom) { margensExtras = new float[]{left, top, right, bottom}; }

    /**
     * MPAndroidChart marks these values on the chart and redraws, while this stub only keeps the
     * array.
     */
    public void highlightValues(Highlight[] highs) { destaques = highs; }

    public void setMarkerView(MarkerView markerView) { marcador = markerView; }

    public void setOnChartGestureListener(OnChartGestureListener listener) { ouvinteGestos = listener; }

    /**
     * The listener is only stored and never called here; MPAndroidChart calls it when a tap
     * selects a value.
     */
    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) { ouvinteSelecao = listener; }

    public Legend getLegend() { return legenda; }

    public void animateX(int durationMillis) {
    }

    public void animateY(int durationMillis) {
    }

    public void animateY(int durationMillis, Easing.EasingOption easing) {
    }
}
