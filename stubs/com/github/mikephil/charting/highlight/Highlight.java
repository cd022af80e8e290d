/*
 * Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, 3.0 API), which no registry here serves.
 * Highlight: a selected value of a chart (the stand-in charts select none).
 */
package com.github.mikephil.charting.highlight;

public class Highlight {
}
