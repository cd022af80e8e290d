/*
 * Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, 3.0 API), which no registry here serves.
 * ChartData: the data sets handed to a chart with the value-text settings for all of them.
 */
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.formatter.ValueFormatter;

import java.util.ArrayList;
import java.util.List;

public abstract class ChartData<T> {
    private final List<T> conjuntos;
    private boolean desenharValores = true;
    private int corTextoValor;
    private float tamanhoTextoValor;
    private ValueFormatter formatador;

    public ChartData(List<T> dataSets) {
        this.conjuntos = dataSets != null ? dataSets : new ArrayList<T>();
    }

    /** Nothing is computed from the entries, so there is nothing to refresh. */
    public void notifyDataChanged() {
    }

    public void setDrawValues(boolean enabled) { desenharValores = enabled; }

    public void setValueTextColor(int color) { corTextoValor = color; }

    public void setValueTextSize(float size) { tamanhoTextoValor = size; }

    public void setValueFormatter(ValueFormatter formatter) { formatador = formatter; }
}
