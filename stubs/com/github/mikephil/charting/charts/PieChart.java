/*
 * Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, 3.0 API), which no registry here serves.
 * PieChart: a chart of PieData keeping its pie settings (see Chart: nothing is drawn).
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.PieData;

public class PieChart extends Chart<PieData> {
    private boolean usarPercentuais;
    private boolean desenharFuro = true;
    private int corFuro;
    /**
     * Starts at 0, unlike MPAndroidChart, where the hole radius starts at 50 percent; the
     * transparent circle radius below likewise starts at 0 rather than 55.
     */
    private float raioFuro;
    private int corCirculoTransparente;
    private int alfaCirculoTransparente;
    private float raioCirculoTransparente;
    private boolean desenharTextoCentro;
    private float anguloRotacao;
    private boolean rotacaoHabilitada = true;
    private boolean desenharRotulosEntradas = true;
    private int corRotuloEntrada;
    private float tamanhoRotuloEntrada;

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setUsePercentValues(boolean enabled) { usarPercentuais = enabled; }

    public void setDrawHoleEnabled(boolean enabled) { desenharFuro = enabled; }

    public void setHoleColor(int color) { corFuro = color; }

    public void setHoleRadius(float percent) { raioFuro = percent; }

    public void setTransparentCircleColor(int color) { corCirculoTransparente = color; }

    public void setTransparentCircleAlpha(int alpha) { alfaCirculoTransparente = alpha; }

    public void setTransparentCircleRadius(float percent) { raioCirculoTransparente = percent; }

    public void setDrawCenterText(boolean enabled) { desenharTextoCentro = enabled; }

    public void setRotationAngle(float angle) { anguloRotacao = angle; }

    public void setRotationEnabled(boolean enabled) { rotacaoHabilitada = enabled; }

    public void setDrawEntryLabels(boolean enabled) { desenharRotulosEntradas = enabled; }

    public void setEntryLabelColor(int color) { corRotuloEntrada = color; }

    public void setEntryLabelTextSize(float size) { tamanhoRotuloEntrada = size; }
}
