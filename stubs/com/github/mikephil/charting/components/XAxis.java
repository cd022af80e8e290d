/*
 * Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, 3.0 API), which no registry here serves.
 * XAxis: the horizontal axis of a chart and where it sits.
 */
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {
    public enum XAxisPosition { BOTTOM }

    private XAxisPosition posicao = XAxisPosition.BOTTOM;

    public void setPosition(XAxisPosition position) { posicao = position; }
}
