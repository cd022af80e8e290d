/*
 * RelativeLayout subclass that lays its children out in rows from left to right and starts a new
 * row when the next child would cross the right padding. onMeasure and onLayout run the same
 * cursor walk, one to find the content height and the other to place each child. A change to the
 * wrapping rule must be made in both methods, or the measured size and the real positions will
 * disagree. Children with visibility GONE take no space.
 */
package com.velreno.simuladoja_concursos.controllers.extras;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

public class HorizontalFlowLayout	extends RelativeLayout
{
	public HorizontalFlowLayout(Context context)
	{
		super(context);
	}
	
	public HorizontalFlowLayout(Context context, AttributeSet atributos)
	{
		super(context, atributos);
	}
	
	public HorizontalFlowLayout(Context context, AttributeSet atributos, int estiloPadrao)
	{
		super(context, atributos, estiloPadrao);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
        // The superclass measures the children, so getMeasuredWidth and getMeasuredHeight below
        // return real sizes.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int largura = MeasureSpec.getSize(widthMeasureSpec);
        int altura = MeasureSpec.getSize(heightMeasureSpec);

        int cursorX = getPaddingLeft();
        int cursorY = getPaddingTop();

        // Height of the current row, taken from its tallest child plus that child's top and bottom
        // margins.
        int espacamentoMaximo = 0;

        for (int i = 0; i < getChildCount(); i++)
		{
			View componente = getChildAt(i);

            if (componente.getVisibility() != GONE)
			{
                int larguraComponente = componente.getMeasuredWidth();
                int alturaComponente = componente.getMeasuredHeight();

                int margemEsquerda = 0;
                int margemDireita = 0;
                int margemSuperior = 0;
                int margemInferior = 0;

                if ((componente.getLayoutParams() != null) && (componente.getLayoutParams() instanceof ViewGroup.MarginLayoutParams))
				{
                    ViewGroup.MarginLayoutParams parametrosMarginais = (ViewGroup.MarginLayoutParams) componente.getLayoutParams();
                    margemEsquerda = parametrosMarginais.leftMargin;
                    margemDireita = parametrosMarginais.rightMargin;
                    margemSuperior = parametrosMarginais.topMargin;
                    margemInferior = parametrosMarginais.bottomMargin;
                }

                // Wrap test, for example with width 300, padding 10 on each side and children 100,
                // 120 and 80 wide with no margins. The first two fit (10+100+10=120, then
                // 110+120+10=240). The third gives 230+80+10=320>300, so it moves to a new row at
                // x=10. A first child that is too wide still passes this branch, but cursorY only
                // grows by 0.
                if ((cursorX + margemEsquerda + larguraComponente + margemDireita + getPaddingRight()) > largura)
				{
                    cursorX = getPaddingLeft();
                    cursorY = cursorY + espacamentoMaximo;
                    // The wrapping child opens the new row, so the row height starts from its own
                    // height.
                    espacamentoMaximo = margemSuperior + alturaComponente + margemInferior;
                }
				else { espacamentoMaximo = Math.max(espacamentoMaximo, margemSuperior + alturaComponente + margemInferior); }

                cursorX = cursorX + margemEsquerda + larguraComponente + margemDireita;
            }
        }

        int alturaConteudo =  cursorY + espacamentoMaximo + getPaddingBottom();

        // The width always keeps the spec size. The height takes the content height when
        // unconstrained, is capped by the spec under AT_MOST, and stays at the spec size under
        // EXACTLY.
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED)
		{
            altura =  alturaConteudo;
        }
		else if (((MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) && (alturaConteudo < altura)))
		{ altura =  alturaConteudo; }

        setMeasuredDimension(largura, altura);
    }
	
	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom)
	{
		final int largura = right - left;
        int cursorX = getPaddingLeft();
        int cursorY = getPaddingTop();

        int espacamentoMaximo = 0;

        for (int i = 0; i < getChildCount(); i++)
		{
			View componente = getChildAt(i);

            if (componente.getVisibility() != GONE)
			{
                int larguraComponente = componente.getMeasuredWidth();
                int alturaComponente = componente.getMeasuredHeight();

                int margemEsquerda = 0;
                int margemDireita = 0;
                int margemSuperior = 0;
                int margemInferior = 0;

                if ((componente.getLayoutParams() != null) && (componente.getLayoutParams() instanceof ViewGroup.MarginLayoutParams))
				{
                    ViewGroup.MarginLayoutParams parametrosMarginais = (ViewGroup.MarginLayoutParams) componente.getLayoutParams();
                    margemEsquerda = parametrosMarginais.leftMargin;
                    margemDireita = parametrosMarginais.rightMargin;
                    margemSuperior = parametrosMarginais.topMargin;
                    margemInferior = parametrosMarginais.bottomMargin;
                }

                if ((cursorX + margemEsquerda + larguraComponente + margemDireita + getPaddingRight()) > largura)
				{
                    cursorX = getPaddingLeft();
                    cursorY = cursorY + espacamentoMaximo;
                    espacamentoMaximo = margemSuperior + alturaComponente + margemInferior;
                }
				else { espacamentoMaximo = Math.max(espacamentoMaximo, margemSuperior + alturaComponente + margemInferior); }

                // The child sits inside its margins, and its right and bottom edges come from its
                // measured size.
                componente.layout(cursorX + margemEsquerda, cursorY + margemSuperior, cursorX + margemEsquerda + larguraComponente, cursorY + margemSuperior + alturaComponente);

                cursorX = cursorX + margemEsquerda + larguraComponente + margemDireita;
            }
        }
	}
}
