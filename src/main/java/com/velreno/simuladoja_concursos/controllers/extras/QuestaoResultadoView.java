/*
 * Frame view that shows a question's result. It inflates questao_resultado_view into itself and
 * exposes tvTexto for the caller's text. The three setters below each replace the background of
 * the inner lyQuestao frame with the drawable for a right, wrong or unanswered question, so the
 * last one called is the state shown.
 */
package com.velreno.simuladoja_concursos.controllers.extras;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.velreno.simuladoja_concursos.R;

public class QuestaoResultadoView	extends FrameLayout
{
	/*
	ATTRIBUTES
	 */

	Context mycontext;
	private	View			vwTela;
	private FrameLayout lyQuestao;

	public TextView tvTexto;

	/*
	FUNCTIONS
	 */
	
	public QuestaoResultadoView(Context context)
	{
		super(context);
		this.init();
	}
	
	public QuestaoResultadoView(Context context, AttributeSet atributos)
	{
		super(context, atributos);
		this.init();
	}
	
	public QuestaoResultadoView(Context context, AttributeSet atributos, int estiloPadrao)
	{
		super(context, atributos, estiloPadrao);
		this.init();
	}
	
	private void init()
	{
		this.vwTela = inflate(super.getContext(), R.layout.questao_resultado_view, this);
		// All three setters rely on lyQuestao, which is only found here, so it must come from this
		// layout.
		this.lyQuestao = this.vwTela.findViewById(R.id.lyQuestao);
		this.tvTexto = this.vwTela.findViewById(R.id.tvTexto);
	}

	public void setAcertouQuestao() { this.lyQuestao.setBackgroundResource(R.drawable.c_botao_ver_questao_certa); }

	public void setErrouQuestao() { this.lyQuestao.setBackgroundResource(R.drawable.c_botao_ver_questao_errada); }

	public void setNaoRespondeuQuestao() { this.lyQuestao.setBackgroundResource(R.drawable.c_botao_ver_questao_nao_respondida); }
}
