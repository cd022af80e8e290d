package com.libs.mpchart;

import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.velreno.simuladoja_concursos.R;

import java.text.DecimalFormat;

/**
 * Chart marker that shows the selected point's percentage in tvContent, with the same % format
 * as the statistics chart's labels. The layout given must hold tvContent.
 */
public class MarkerPorcentagemView extends MarkerView
{
    private TextView tvContent;

    public MarkerPorcentagemView(Context context, int layoutResource)
    {
        super(context, layoutResource);
        tvContent = findViewById(R.id.tvContent);
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight)
    {
        tvContent.setText(new DecimalFormat("").format(e.getY()) + "%");
    }
}
