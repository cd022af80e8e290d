/*
 * Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, 3.0 API), which no registry here serves.
 * ILineDataSet: the type of the series a LineData holds.
 */
package com.github.mikephil.charting.interfaces.datasets;

public interface ILineDataSet {
}
