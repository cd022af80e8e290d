/*
 * Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, 3.0 API), which no registry here serves.
 * BarLineChartBase: a Chart with an x axis and left and right y axes, keeping their settings.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;

public abstract class BarLineChartBase<T extends ChartData<?>> extends Chart<T> {
    private final XAxis eixoX = new XAxis();
    private final YAxis eixoEsquerdo = new YAxis();
    private final YAxis eixoDireito = new YAxis();
    private boolean desenharFundoGrade;
    private boolean arrastoHabilitado = true;
    private boolean escalaHabilitada = true;
    private boolean pinchZoom;

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XAxis getXAxis() { return eixoX; }

    public YAxis getAxisLeft() { return eixoEsquerdo; }

    public YAxis getAxisRight() { return eixoDireito; }

    public void setDrawGridBackground(boolean enabled) { desenharFundoGrade = enabled; }

    /**
     * Drag, scale and pinch flags are only stored here; MPAndroidChart uses them to handle
     * touches, which this stub never receives.
     */
    public void setDragEnabled(boolean enabled) { arrastoHabilitado = enabled; }

    public void setScaleEnabled(boolean enabled) { escalaHabilitada = enabled; }

    public void setPinchZoom(boolean enabled) { pinchZoom = enabled; }
}
