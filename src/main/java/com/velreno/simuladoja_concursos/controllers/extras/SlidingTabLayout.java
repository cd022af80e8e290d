package com.velreno.simuladoja_concursos.controllers.extras;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.velreno.simuladoja_concursos.R;

/**
 * Horizontal strip with one tab per page title of a ViewPager. Tapping a tab selects its page and
 * the selected page's tab gets a line in the indicator colour under it. The listener given to
 * setOnPageChangeListener receives the pager's page changes.
 */
public class SlidingTabLayout	extends HorizontalScrollView
{
	/*
	ATTRIBUTES
	 */

	private LinearLayout lyAbas;
	private ViewPager vwPaginas;
	private ViewPager.OnPageChangeListener paginaListener;
	private boolean distribuirIgualmente;
	private int abaSelecionada;
	private final Paint pinturaIndicador = new Paint();

	/*
	FUNCTIONS
	 */

	public SlidingTabLayout(Context context, AttributeSet atributos)
	{
		super(context, atributos);
		this.init();
	}

	private void init()
	{
		// fillViewport lets the strip take the full width, so evenly distributed tabs can share it.
		this.setFillViewport(true);
		this.setWillNotDraw(false);
		this.lyAbas = new LinearLayout(super.getContext());
		this.lyAbas.setOrientation(LinearLayout.HORIZONTAL);
		this.addView(this.lyAbas, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setSelectedIndicatorColors(int cor)
	{
		this.pinturaIndicador.setColor(cor);
		this.invalidate();
	}

	public void setDistributeEvenly(boolean distribuirIgualmente) { this.distribuirIgualmente = distribuirIgualmente; }

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) { this.paginaListener = listener; }

	/**
	 * Builds the tabs from the pager's adapter and follows its page changes. The adapter must be
	 * set on the pager before this is called.
	 */
	public void setViewPager(ViewPager vwPaginas)
	{
		this.lyAbas.removeAllViews();
		this.vwPaginas = vwPaginas;
		if (vwPaginas == null)
			return;

		vwPaginas.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				if (paginaListener != null)
					paginaListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
			}

			@Override
			public void onPageSelected(int position) {
				marcarAba(position);
				if (paginaListener != null)
					paginaListener.onPageSelected(position);
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				if (paginaListener != null)
					paginaListener.onPageScrollStateChanged(state);
			}
		});

		PagerAdapter adapter = vwPaginas.getAdapter();
		int quantidade = adapter == null ? 0 : adapter.getCount();
		int espacamento = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, super.getResources().getDisplayMetrics());
		for (int posicao = 0; posicao < quantidade; posicao++)
		{
			TextView tvAba = new TextView(super.getContext());
			tvAba.setText(adapter.getPageTitle(posicao));
			tvAba.setGravity(Gravity.CENTER);
			tvAba.setTextColor(super.getResources().getColor(R.color.tabTextColor));
			tvAba.setPadding(espacamento, espacamento / 2, espacamento, espacamento / 2);
			final int posicaoAba = posicao;
			tvAba.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					SlidingTabLayout.this.vwPaginas.setCurrentItem(posicaoAba);
				}
			});
			LinearLayout.LayoutParams parametros = this.distribuirIgualmente
					? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)
					: new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
			this.lyAbas.addView(tvAba, parametros);
		}
		this.marcarAba(vwPaginas.getCurrentItem());
	}

	/**
	 * Marks the tab of the given page as selected and scrolls the strip so that it is centred.
	 */
	private void marcarAba(int posicao)
	{
		this.abaSelecionada = posicao;
		for (int i = 0; i < this.lyAbas.getChildCount(); i++)
			this.lyAbas.getChildAt(i).setSelected(i == posicao);
		this.invalidate();

		final View aba = this.lyAbas.getChildAt(posicao);
		if (aba != null)
		{
			// Posted so the tab already has its position when the strip is first laid out.
			this.post(new Runnable() {
				@Override
				public void run() {
					smoothScrollTo(aba.getLeft() - (getWidth() - aba.getWidth()) / 2, 0);
				}
			});
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas)
	{
		super.dispatchDraw(canvas);
		View aba = this.lyAbas.getChildAt(this.abaSelecionada);
		if (aba != null)
		{
			float altura = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, super.getResources().getDisplayMetrics());
			canvas.drawRect(aba.getLeft(), this.getHeight() - altura, aba.getRight(), this.getHeight(), this.pinturaIndicador);
		}
	}
}
