/*
 * Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, 3.0 API), which no registry here serves.
 * ChartTouchListener: holds the kinds of gesture a chart reports (the stand-in charts report
 * none).
 */
package com.github.mikephil.charting.listener;

public abstract class ChartTouchListener {
    public enum ChartGesture { SINGLE_TAP }
}
