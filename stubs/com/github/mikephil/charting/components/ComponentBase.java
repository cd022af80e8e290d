/*
 * Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, 3.0 API), which no registry here serves.
 * ComponentBase: settings shared by axes, legend and limit lines, kept as handed over.
 */
package com.github.mikephil.charting.components;

public abstract class ComponentBase {
    private boolean habilitado = true;
    private int corTexto;
    private float tamanhoTexto;
    private float deslocamentoX;

    public void setEnabled(boolean enabled) { habilitado = enabled; }

    public void setTextColor(int color) { corTexto = color; }

    public void setTextSize(float size) { tamanhoTexto = size; }

    public void setXOffset(float offset) { deslocamentoX = offset; }
}
