package com.velreno.simuladoja_concursos.controllers.extras;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velreno.simuladoja_concursos.R;

/**
 * Text tag chip built from tag_texto_view, used for the prova and matéria names. tvTexto is
 * public so callers can set the text.
 */
public class TextoTagView	extends LinearLayout
{
	/*
	ATTRIBUTES
	 */

	private	View vwTela;

	public TextView tvTexto;

	/*
	FUNCTIONS
	 */

	public TextoTagView(Context context)
	{
		super(context);
		this.init();
	}

	private void init()
	{
		this.vwTela = inflate(super.getContext(), R.layout.tag_texto_view, this);
		this.tvTexto = this.vwTela.findViewById(R.id.tvTexto);
	}
}
