/*
 * Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, 3.0 API), which no registry here serves.
 * ViewPortHandler: the drawing area handed to value formatters (empty: nothing is drawn).
 */
package com.github.mikephil.charting.utils;

public class ViewPortHandler {
}
