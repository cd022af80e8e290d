/*
 * Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, 3.0 API), which no registry here serves.
 * LineDataSet: a line series with its line and circle settings.
 */
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

public class LineDataSet extends DataSet<Entry> implements ILineDataSet {
    private float[] tracejadoLinha;
    private float[] tracejadoDestaque;
    /**
     * The line width starts at 1 here, and the circle and hole radii at 0, while MPAndroidChart
     * starts them at 2.5, 8 and 4.
     */
    private float larguraLinha = 1f;
    private int corCirculo;
    private int corFuroCirculo;
    private float raioCirculo;
    private float raioFuroCirculo;
    private boolean desenharFuroCirculo = true;
    private boolean desenharPreenchido;

    public LineDataSet(List<Entry> yVals, String label) {
        super(yVals, label);
    }

    public void enableDashedLine(float lineLength, float spaceLength, float phase) { tracejadoLinha = new float[]{lineLength, spaceLength, phase}; }

    public void enableDashedHighlightLine(float lineLength, float spaceLength, float phase) { tracejadoDestaque = new float[]{lineLength, spaceLength, phase}; }

    public void setLineWidth(float width) { larguraLinha = width; }

    public void setCircleColor(int color) { corCirculo = color; }

    public void setCircleColorHole(int color) { corFuroCirculo = color; }

    public void setCircleRadius(float radius) { raioCirculo = radius; }

    public void setCircleHoleRadius(float radius) { raioFuroCirculo = radius; }

    public void setDrawCircleHole(boolean enabled) { desenharFuroCirculo = enabled; }

    public void setDrawFilled(boolean enabled) { desenharPreenchido = enabled; }
}
