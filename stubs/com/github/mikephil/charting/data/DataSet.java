/*
 * Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, 3.0 API), which no registry here serves.
 * DataSet: the entries of one series with its label, colours and value-text settings.
 */
package com.github.mikephil.charting.data;

import android.content.Context;

import com.github.mikephil.charting.formatter.ValueFormatter;

import java.util.ArrayList;
import java.util.List;

public abstract class DataSet<T extends Entry> {
    private final List<T> valores;
    private final String rotulo;
    private List<Integer> cores = new ArrayList<>();
    private boolean desenharValores = true;
    private int corTextoValor;
    private float tamanhoTextoValor;
    private ValueFormatter formatador;

    public DataSet(List<T> yVals, String label) {
        this.valores = yVals != null ? yVals : new ArrayList<T>();
        this.rotulo = label;
    }

    public void setColor(int color) {
        cores = new ArrayList<>();
        cores.add(color);
    }

    public void setColors(List<Integer> colors) { cores = colors; }

    /** The values are colour resource ids, resolved with the given context. */
    public void setColors(int[] colors, Context c) {
        cores = new ArrayList<>();
        for (int id : colors)
            cores.add(c.getResources().getColor(id, c.getTheme()));
    }

    public void setDrawValues(boolean enabled) { desenharValores = enabled; }

    public void setValueTextColor(int color) { corTextoValor = color; }

    public void setValueTextSize(float size) { tamanhoTextoValor = size; }

    public void setValueFormatter(ValueFormatter formatter) { formatador = formatter; }
}
