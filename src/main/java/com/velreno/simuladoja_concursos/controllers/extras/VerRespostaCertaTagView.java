package com.velreno.simuladoja_concursos.controllers.extras;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velreno.simuladoja_concursos.R;

/**
 * Answer tag shown under an alternative when a question is reviewed. The user's answer uses
 * tag_resposta_usuario_view, coloured for a right or a wrong answer; the right answer uses
 * tag_resposta_certa_view. tvTexto is public so callers can set the text.
 */
public class VerRespostaCertaTagView	extends LinearLayout
{
	/*
	ATTRIBUTES
	 */

	private	View vwTela;

	public TextView tvTexto;

	/*
	FUNCTIONS
	 */

	public VerRespostaCertaTagView(Context context, boolean isRespostaUsuario, boolean isAcertou)
	{
		super(context);
		this.init(isRespostaUsuario, isAcertou);
	}

	private void init(boolean isRespostaUsuario, boolean isAcertou)
	{
		if (isRespostaUsuario)
		{
			this.vwTela = inflate(super.getContext(), R.layout.tag_resposta_usuario_view, this);
			this.tvTexto = this.vwTela.findViewById(R.id.tvTexto);
			this.tvTexto.setBackgroundResource(isAcertou ? R.drawable.c_resposta_usuario_certa_tag : R.drawable.c_resposta_usuario_errada_tag);
		}
		else
		{
			this.vwTela = inflate(super.getContext(), R.layout.tag_resposta_certa_view, this);
			this.tvTexto = this.vwTela.findViewById(R.id.tvTexto);
		}
	}
}
