/*
 * Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, 3.0 API), which no registry here serves.
 * YAxis: a vertical axis of a chart, with where its labels sit and its zero line.
 */
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
    public enum YAxisLabelPosition { OUTSIDE_CHART }

    private YAxisLabelPosition posicao = YAxisLabelPosition.OUTSIDE_CHART;
    private boolean desenharLinhaZero;
    private int corLinhaZero;

    public void setPosition(YAxisLabelPosition position) { posicao = position; }

    public void setDrawZeroLine(boolean enabled) { desenharLinhaZero = enabled; }

    public void setZeroLineColor(int color) { corLinhaZero = color; }
}
