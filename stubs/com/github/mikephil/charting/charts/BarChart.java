/*
 * Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, 3.0 API), which no registry here serves.
 * BarChart: a chart of BarData keeping its bar settings (see Chart: nothing is drawn).
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;

public class BarChart extends BarLineChartBase<BarData> {
    private boolean desenharSombraBarra;
    private boolean desenharValorAcimaBarra = true;
    private boolean ajustarBarras;

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDrawBarShadow(boolean enabled) { desenharSombraBarra = enabled; }

    public void setDrawValueAboveBar(boolean enabled) { desenharValorAcimaBarra = enabled; }

    public void setFitBars(boolean enabled) { ajustarBarras = enabled; }
}
