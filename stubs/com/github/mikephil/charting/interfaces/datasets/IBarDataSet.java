/*
 * Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, 3.0 API), which no registry here serves.
 * IBarDataSet: the type of the series a BarData holds.
 */
package com.github.mikephil.charting.interfaces.datasets;

public interface IBarDataSet {
}
