/*
 * Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, 3.0 API), which no registry here serves.
 * AxisBase: settings of a chart axis (lines, labels, range, formatter), kept as handed over.
 */
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.AxisValueFormatter;

public abstract class AxisBase extends ComponentBase {
    private boolean desenharLinhaEixo = true;
    private boolean desenharLinhasGrade = true;
    private boolean desenharRotulos = true;
    private float valorMinimo;
    private float valorMaximo;
    private int corLinhaEixo;
    private int corGrade;
    private int quantidadeRotulos;
    private float[] tracejadoGrade;
    private AxisValueFormatter formatador;

    public void setDrawAxisLine(boolean enabled) { desenharLinhaEixo = enabled; }

    public void setDrawGridLines(boolean enabled) { desenharLinhasGrade = enabled; }

    public void setDrawLabels(boolean enabled) { desenharRotulos = enabled; }

    public void setAxisMinValue(float min) { valorMinimo = min; }

    public void setAxisMaxValue(float max) { valorMaximo = max; }

    public void setAxisLineColor(int color) { corLinhaEixo = color; }

    public void setGridColor(int color) { corGrade = color; }

    /**
     * Stored as given, while MPAndroidChart starts axes at 6 labels and clamps the count to
     * between 2 and 25.
     */
    public void setLabelCount(int count) { quantidadeRotulos = count; }

    public void enableGridDashedLine(float lineLength, float spaceLength, float phase) { tracejadoGrade = new float[]{lineLength, spaceLength, phase}; }

    public void setValueFormatter(AxisValueFormatter formatter) { formatador = formatter; }
}
