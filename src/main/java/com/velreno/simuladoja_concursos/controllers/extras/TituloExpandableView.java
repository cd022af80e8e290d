package com.velreno.simuladoja_concursos.controllers.extras;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velreno.simuladoja_concursos.R;

/**
 * Section title built from titulo_expandable_view. Callers set the text of tvTitulo and the icon
 * of imgTitulo, show or hide the section's content on click and then call expandir or recolher,
 * which keep isExpandido and the arrow after the title in step. The section starts expanded.
 */
public class TituloExpandableView	extends LinearLayout
{
	/*
	ATTRIBUTES
	 */

	private	View vwTela;

	private TextView tvTitulo;
	public boolean isExpandido;

	/*
	FUNCTIONS
	 */

	public TituloExpandableView(Context context, AttributeSet atributos)
	{
		super(context, atributos);
		this.init();
	}

	private void init()
	{
		this.vwTela = inflate(super.getContext(), R.layout.titulo_expandable_view, this);
		this.tvTitulo = this.vwTela.findViewById(R.id.tvTitulo);
		this.expandir();
	}

	public void expandir()
	{
		this.isExpandido = true;
		this.tvTitulo.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_seta_cima, 0);
	}

	public void recolher()
	{
		this.isExpandido = false;
		this.tvTitulo.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_seta_baixo, 0);
	}
}
