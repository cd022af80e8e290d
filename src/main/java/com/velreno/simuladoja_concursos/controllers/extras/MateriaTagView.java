/*
 * Compound view that inflates the tag_materia_view layout into itself. It exposes the inflated
 * tvMateria text view so the caller can set the subject text directly.
 */
package com.velreno.simuladoja_concursos.controllers.extras;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velreno.simuladoja_concursos.R;

public class MateriaTagView	extends LinearLayout
{
	/*
	ATTRIBUTES
	 */

	Context mycontext;
	private	View vwTela;

	public TextView tvMateria;

	/*
	FUNCTIONS
	 */
	
	public MateriaTagView(Context context)
	{
		super(context);
		this.init();
	}
	
	public MateriaTagView(Context context, AttributeSet atributos)
	{
		super(context, atributos);
		this.init();
	}
	
	public MateriaTagView(Context context, AttributeSet atributos, int estiloPadrao)
	{
		super(context, atributos, estiloPadrao);
		this.init();
	}
	
	private void init()
	{
		// When a root is passed, inflate attaches the layout to this view and returns the root, so
		// vwTela is this view.
		this.vwTela = inflate(super.getContext(), R.layout.tag_materia_view, this);
		this.tvMateria = this.vwTela.findViewById(R.id.tvMateria);
	}
}
