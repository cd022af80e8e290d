/*
 * Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, 3.0 API), which no registry here serves.
 * PieEntry: one slice of a pie chart, its value (kept as y) and label.
 */
package com.github.mikephil.charting.data;

public class PieEntry extends Entry {
    private final String rotulo;

    public PieEntry(float value, String label) {
        super(0f, value);
        this.rotulo = label;
    }

    public String getLabel() { return rotulo; }
}
