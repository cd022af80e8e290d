/*
 * Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, 3.0 API), which no registry here serves.
 * LimitLine: a marked value on an axis with its label and line settings.
 */
package com.github.mikephil.charting.components;

public class LimitLine extends ComponentBase {
    public enum LimitLabelPosition { RIGHT_BOTTOM }

    private final float limite;
    private final String rotulo;
    private float larguraLinha;
    private int corLinha;
    private float[] tracejado;
    private LimitLabelPosition posicaoRotulo;

    public LimitLine(float limit, String label) {
        this.limite = limit;
        this.rotulo = label;
    }

    public void setLineWidth(float width) { larguraLinha = width; }

    public void setLineColor(int color) { corLinha = color; }

    public void enableDashedLine(float lineLength, float spaceLength, float phase) { tracejado = new float[]{lineLength, spaceLength, phase}; }

    public void setLabelPosition(LimitLabelPosition position) { posicaoRotulo = position; }
}
