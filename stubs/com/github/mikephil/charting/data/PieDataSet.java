/*
 * Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, 3.0 API), which no registry here serves.
 * PieDataSet: the slices of a pie with their spacing settings.
 */
package com.github.mikephil.charting.data;

import java.util.List;

public class PieDataSet extends DataSet<PieEntry> {
    private float espacoFatias;
    private float deslocamentoSelecao;

    public PieDataSet(List<PieEntry> yVals, String label) {
        super(yVals, label);
    }

    public void setSliceSpace(float space) { espacoFatias = space; }

    public void setSelectionShift(float shift) { deslocamentoSelecao = shift; }
}
