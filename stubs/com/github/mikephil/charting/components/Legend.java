/*
 * Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, 3.0 API), which no registry here serves.
 * Legend: the chart legend's place and form, kept as handed over.
 */
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
    public enum LegendPosition { BELOW_CHART_RIGHT }

    public enum LegendForm { LINE }

    private LegendPosition posicao;
    private LegendForm forma;

    public void setPosition(LegendPosition position) { posicao = position; }

    public void setForm(LegendForm form) { forma = form; }
}
