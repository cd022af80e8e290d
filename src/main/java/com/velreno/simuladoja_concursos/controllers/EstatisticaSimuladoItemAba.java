/*
 * Shows accuracy statistics of simulated exams for one period page (day, week, month or all time)
 * as three summary texts and a percentage line chart. The page's PaginaPeriodo arrives through the
 * fragment arguments, and its period type decides both the date range held in filtroPagina and
 * which navigation arrows appear. carregarPeriodo recomputes that range from the current reference
 * date, and carregarDados asks SimuladoBus for statistics with that filter. carregarValoresTela
 * then fills the texts and passes the points and axis labels to carregarGrafico. The share menu
 * captures the statistics block as an image and opens a chooser with it.
 */
package com.velreno.simuladoja_concursos.controllers;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.AxisValueFormatter;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.libs.mpchart.MarkerPorcentagemView;
import com.velreno.simuladoja_concursos.R;
import com.velreno.simuladoja_concursos.aplicacao.SimuladoJaAplicacao;
import com.velreno.simuladoja_concursos.aplicacao.UtilitarioAplicacao;
import com.velreno.simuladoja_concursos.models.EstatisticaValores;
import com.velreno.simuladoja_concursos.models.business.SimuladoBus;
import com.velreno.simuladoja_concursos.models.entities.DataCalendario;
import com.velreno.simuladoja_concursos.models.entities.DataPeriodo;
import com.velreno.simuladoja_concursos.models.entities.ListaFiltro;
import com.velreno.simuladoja_concursos.models.entities.PaginaPeriodo;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * Registers itself with the chart as gesture and value-selection listener, but only the end of a
 * gesture triggers any action.
 */
public class EstatisticaSimuladoItemAba extends Fragment implements OnChartGestureListener, OnChartValueSelectedListener {
    /*Filtros de pesquisa*/
    private ListaFiltro filtroPagina;

    /*Grafico principal*/
    private LineChart grafico;
    private XAxis graficoColunaHorizontal;
    private YAxis graficoColunaVertical;
    /**
     * Gives one label per x index and is replaced on every load that has data. The x-axis
     * formatter reads this field at draw time, so its labels follow the latest load without a new
     * formatter being created.
     */
    private ArrayList<DataPeriodo> eixoHorizontal;

    /*Dados dos itens*/
    private PaginaPeriodo paginaPeriodo;

    /*Layout Componentes*/
    private TextView tvTituloFiltroPeriodo;
    private ImageView btnAnteriorPeriodo;
    private ImageView btnProximoPeriodo;
    private TextView tvAcertosPorcentagem;
    private TextView tvQuantidadeQuestoes;
    private TextView tvAcertosQuantidade;
    private LinearLayout lyInformacoesCompartilhamento;
    private LinearLayout lnAplicativoTitulo;
    private LinearLayout lyCarregando;

    /**
     * All page state comes from the arguments bundle, never from constructor parameters.
     */
    public EstatisticaSimuladoItemAba() {
        // empty constructor required for fragment subclasses
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // creates the view of the page item
        View rootView = inflater.inflate(R.layout.estatistica_simulado_item, container, false);

        //Pega os dados da lista
        paginaPeriodo = (PaginaPeriodo) getArguments().getSerializable(SimuladoJaAplicacao.ESTATISTICA_PAGINA);

        //Carregar Componentes da View
        btnAnteriorPeriodo = rootView.findViewById(R.id.btnAnteriorPeriodo);
        btnProximoPeriodo = rootView.findViewById(R.id.btnProximoPeriodo);
        tvTituloFiltroPeriodo = rootView.findViewById(R.id.tvTituloFiltroPeriodo);
        lyCarregando = rootView.findViewById(R.id.lyCarregando);

        tvAcertosPorcentagem = rootView.findViewById(R.id.tvAcertosPorcentagem);
        tvQuantidadeQuestoes = rootView.findViewById(R.id.tvQuantidadeQuestoes);
        tvAcertosQuantidade = rootView.findViewById(R.id.tvAcertosQuantidade);
        lyInformacoesCompartilhamento = rootView.findViewById(R.id.lyInformacoesCompartilhamento);
        lnAplicativoTitulo = rootView.findViewById(R.id.lnAplicativoTitulo);

        //configura do grafico principal
        grafico = rootView.findViewById(R.id.grafico);
        configurarGrafico();

        //Ajusta os filtros a partir do periodo do item da lista
        filtroPagina = new ListaFiltro(paginaPeriodo.getTipoPeriodo());

        //Tipos de periodo: 1 = dia, 2 = semana, 3 = mês, 5 = todos
        btnAnteriorPeriodo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Steps back one period: 1 day for a day, 7 days for a week, one calendar month
                // for a month. Any other type leaves the date unchanged, but the data is still
                // reloaded.
                switch (paginaPeriodo.getTipoPeriodo()) {
                    case 1:
                        filtroPagina.setDataCorrente(
                                filtroPagina.getDataCorrente().addDays(-1));
                        break;
                    case 2:
                        filtroPagina.setDataCorrente(
                                filtroPagina.getDataCorrente().addDays(-7));
                        break;
                    case 3:
                        filtroPagina.setDataCorrente(
                                filtroPagina.getDataCorrente().anteriorMes());
                        break;
                    default:
                }
                // Passing false recomputes the range and also reloads the statistics, unlike the
                // first call made from onCreateView.
                carregarPeriodo(false);
            }
        });
        btnProximoPeriodo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirrors the previous handler with forward steps; the cases here must stay in
                // step with those in carregarPeriodo.
                switch (paginaPeriodo.getTipoPeriodo()) {
                    case 1:
                        filtroPagina.setDataCorrente(
                                filtroPagina.getDataCorrente().addDays(1));
                        break;
                    case 2:
                        filtroPagina.setDataCorrente(
                                filtroPagina.getDataCorrente().addDays(7));
                        break;
                    case 3:
                        filtroPagina.setDataCorrente(
                                filtroPagina.getDataCorrente().proximoMes());
                        break;
                    default:
                }
                carregarPeriodo(false);
            }
        });

        // Passing true only computes the range and the title. The first data load happens in
        // onResume, which runs after this view is created, so loading here as well would query
        // twice.
        carregarPeriodo(true);

        //Adiciona o menu compartilhar
        setHasOptionsMenu(true);

        //Retorna view do item atual
        return rootView;
    }

    /**
     * When somentePeriodo is true, the data query is skipped. Arrow visibility is set here for
     * each type, and compartilharItem restores it by the same rule for types 2 and 3.
     */
    public void carregarPeriodo(Boolean somentePeriodo) {
        switch (paginaPeriodo.getTipoPeriodo()) {
            case 1:
                break;
            case 2:
                btnAnteriorPeriodo.setVisibility(View.VISIBLE);
                btnProximoPeriodo.setVisibility(View.VISIBLE);

                int primeiroDiaSemana = SimuladoJaAplicacao.getInstance().getConfiguracoesGerais().getPrimeiroDiaDaSemana() - 1;
                // The week always covers seven days from its first day and holds the current date.
                // For example, if getDay() is 3 and the configured value is 1, primeiroDiaSemana is
                // 0 and the week runs from current-3 through current+3.
                DataCalendario inicioSemana = filtroPagina.getDataCorrente().primeiroDiaSemana(primeiroDiaSemana);

                filtroPagina.setDataInicio(inicioSemana.inicio());
                filtroPagina.setDataFinal(inicioSemana.addDays(6).fim());

                // The title shows the start date, the localized connector and the end date, with
                // both dates in the formato_data pattern.
                tvTituloFiltroPeriodo.setText(filtroPagina.getDataInicio().formatado(getText(R.string.formato_data)) + " " +
                        getString(R.string.filtro_a) + " " +
                        filtroPagina.getDataFinal().formatado(getText(R.string.formato_data)));
                break;
            case 3:
                btnAnteriorPeriodo.setVisibility(View.VISIBLE);
                btnProximoPeriodo.setVisibility(View.VISIBLE);

                // The range covers the whole month of the reference date, whatever day of the
                // month that date holds.
                filtroPagina.setDataInicio(filtroPagina.getDataCorrente().primeiroDiaMes().inicio());
                filtroPagina.setDataFinal(filtroPagina.getDataCorrente().ultimoDiaMes().fim());

                tvTituloFiltroPeriodo.setText(filtroPagina.getDataInicio().formatado(getText(R.string.formato_data)) + " " +
                        getString(R.string.filtro_a) + " " +
                        filtroPagina.getDataFinal().formatado(getText(R.string.formato_data)));
                break;
            case 5:
                btnAnteriorPeriodo.setVisibility(View.GONE);
                btnProximoPeriodo.setVisibility(View.GONE);

                // Both bounds are cleared to null for the all-time view, and the arrows are hidden
                // because there is no period to step through.
                filtroPagina.setDataInicio(null);
                filtroPagina.setDataFinal(null);

                tvTituloFiltroPeriodo.setText(getString(R.string.simulado_filtro_todos));
                break;
            default:
                break;
        }

        if (!somentePeriodo) {
            carregarDados();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first removes any items already in the menu, so only the entries from the
        // compartilhar menu remain.
        menu.clear();
        inflater.inflate(R.menu.compartilhar, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.compartilharItem:
                compartilharItem();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Switches the layout to a share look for a moment: the arrows are hidden and the app title is
     * shown, so the screenshot of lyInformacoesCompartilhamento includes the title but no
     * controls. The layout is put back after the chooser starts or after the error is reported.
     */
    public void compartilharItem() {
        //Oculta os botões de navegação
        btnAnteriorPeriodo.setVisibility(View.GONE);
        btnProximoPeriodo.setVisibility(View.GONE);
        lnAplicativoTitulo.setVisibility(View.VISIBLE);

        //Chama botão compartilhar
        try {
            //Captura a imagem
            String filePath = UtilitarioAplicacao.gerarSalvarScreenshot(getActivity(), lyInformacoesCompartilhamento);
            // The path returned by the screenshot helper is parsed into the URI that is sent as
            // EXTRA_STREAM.
            Uri bmpUri = Uri.parse(filePath);

            // Construct share intent with the captured image
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(Intent.EXTRA_STREAM, bmpUri);
            intent.putExtra(Intent.EXTRA_TEXT, getResources().getText(R.string.compartilhamento_tag));
            intent.setType("image/*");
            startActivity(Intent.createChooser(intent, getResources().getText(R.string.compartilhar_titulo)));

        } catch (Exception e) {
            // Any failure while capturing or launching is reported with a user-facing message and
            // is not propagated, so the restore steps below still run.
            UtilitarioAplicacao.getInstance().publicarMensagemErro(e.getMessage(), "Simulado - Estat\u00edstica", this.getActivity(), getString(R.string.erro_compartilhar_mensagem_usuario));
        }

        //Oculta o titulo
        lnAplicativoTitulo.setVisibility(View.INVISIBLE);

        //Mostra os botões de navegação
        if (paginaPeriodo.getTipoPeriodo() == 2 ||
                paginaPeriodo.getTipoPeriodo() == 3) {
            // Arrows come back only for week and month pages, the same types for which
            // carregarPeriodo shows them.
            btnAnteriorPeriodo.setVisibility(View.VISIBLE);
            btnProximoPeriodo.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds a new SimuladoBus on every call and passes the filter's current range to it. This
     * runs on every resume and on every arrow press.
     */
    private void carregarDados() {
        //Carrega valores da do simulado atual envia filtros
        SimuladoBus simuladoBus = new SimuladoBus(this.getContext());
        carregarValoresTela(simuladoBus.ListarEstatistica(filtroPagina));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads each time the page becomes visible, so data changed while the page was away is
        // shown. This is also the first load after onCreateView.
        carregarDados();
    }

    /**
     * One-time chart setup that runs from onCreateView before any data exists. The axis references
     * stored in fields are reused by carregarGrafico on every load.
     */
    private void configurarGrafico() {
        grafico.setOnChartGestureListener(this);
        grafico.setOnChartValueSelectedListener(this);

        grafico.setDrawGridBackground(false);

        // no description text
        grafico.setDescription("");
        grafico.setNoDataTextDescription("");

        // enable touch gestures
        grafico.setTouchEnabled(true);

        // enable dragging, disable scaling
        grafico.setDragEnabled(true);
        // Dragging stays enabled while scaling and pinch zoom are off, so the user can pan but the
        // scale stays fixed.
        grafico.setScaleEnabled(false);
        grafico.setPinchZoom(false);

        MarkerPorcentagemView mv = new MarkerPorcentagemView(this.getActivity(), R.layout.lib_mpchart_marker_view);

        grafico.setBackgroundColor(getResources().getColor(R.color.graficoEstatisticaFundo));

        // Set the marker to the chart
        grafico.setMarkerView(mv);

        LimitLine linhaLimite = new LimitLine(10, "");
        linhaLimite.setLineWidth(4f);
        linhaLimite.enableDashedLine(10f, 10f, 0f);
        linhaLimite.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_BOTTOM);
        linhaLimite.setTextSize(10f);
        linhaLimite.setTextColor(getResources().getColor(R.color.graficoEstatisticaTexto));
        linhaLimite.setLineColor(Color.WHITE);

        graficoColunaHorizontal = grafico.getXAxis();
        graficoColunaHorizontal.setXOffset(20);
        graficoColunaHorizontal.setPosition(XAxis.XAxisPosition.BOTTOM);
        graficoColunaHorizontal.setTextColor(getResources().getColor(R.color.graficoEstatisticaTexto));
        graficoColunaHorizontal.setAxisLineColor(Color.WHITE);
        graficoColunaHorizontal.setGridColor(getResources().getColor(R.color.graficoEstatisticaGride));

        graficoColunaVertical = grafico.getAxisLeft();

        graficoColunaVertical.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        // The Y range is fixed at 0 to 100, so every period is drawn on the same percentage scale
        // whatever its values are.
        graficoColunaVertical.setAxisMaxValue(100f);
        graficoColunaVertical.setAxisMinValue(0f);
        graficoColunaVertical.setXOffset(20);
        graficoColunaVertical.setAxisLineColor(Color.WHITE);
        // Adds a % suffix to the left-axis labels and reports zero decimal digits to the chart
        // library.
        graficoColunaVertical.setValueFormatter(new AxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                DecimalFormat decimalFormat = new DecimalFormat("");
                String result = decimalFormat.format(value);
                return result + "%";
            }

            @Override
            public int getDecimalDigits() {
                return 0;
            }
        });
        graficoColunaVertical.enableGridDashedLine(10f, 10f, 0f);
        graficoColunaVertical.setDrawZeroLine(true);
        graficoColunaVertical.setTextColor(getResources().getColor(R.color.graficoEstatisticaTexto));
        graficoColunaVertical.setZeroLineColor(Color.WHITE);

        // The right axis is disabled, so percentages appear only on the left.
        YAxis rightAxis = grafico.getAxisRight();
        rightAxis.setEnabled(false);

        // Starts a 1000 ms animation that reveals the line along the x axis.
        grafico.animateX(1000);

        // get the legend
        Legend legenda = grafico.getLegend();
        legenda.setTextColor(getResources().getColor(R.color.graficoEstatisticaTexto));
        legenda.setPosition(Legend.LegendPosition.BELOW_CHART_RIGHT);
        legenda.setForm(Legend.LegendForm.LINE);
    }

    /**
     * Rebuilds the single line data set from the given entries on every load. The x values of the
     * entries act as indices into eixoHorizontal, which is how the formatter labels them.
     */
    private void carregarGrafico(ArrayList<Entry> arrValoresPorcentagem) {
        //Passa os labels da minha classe para o gráfico
        graficoColunaHorizontal.setLabelCount(eixoHorizontal != null ? eixoHorizontal.size() : 0);

        if (eixoHorizontal != null) {
            // The X range runs from 0 to the number of labels, one unit per label; for example,
            // with 4 labels the axis spans 0 to 4.
            graficoColunaHorizontal.setAxisMaxValue(eixoHorizontal.size());
        } else {
            graficoColunaHorizontal.setAxisMaxValue(0);
        }

        graficoColunaHorizontal.setAxisMinValue(0);
        graficoColunaHorizontal.setValueFormatter(new AxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // Example with 4 labels: the value 2.0 gives the title of element 2, while -1 or 4
                // fall outside the list and give an empty label. The int cast truncates fractions,
                // so 2.7 also shows element 2.
                if (eixoHorizontal == null) {
                    return "";
                } else if (eixoHorizontal.size() > value && value >= 0) {
                    return eixoHorizontal.get((int) value).getTitulo();
                } else {
                    return "";
                }
            }

            @Override
            public int getDecimalDigits() {
                return 0;
            }
        });

        // create a dataset and give it a type
        LineDataSet dataSetPorcentagem = new LineDataSet(arrValoresPorcentagem, "");

        // Point labels show the value with a % suffix, in the same style as the y-axis labels.
        dataSetPorcentagem.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                DecimalFormat decimalFormat = new DecimalFormat("");
                String result = decimalFormat.format(value);
                return result + "%";
            }
        });

        dataSetPorcentagem.enableDashedLine(10f, 5f, 0f);
        dataSetPorcentagem.enableDashedHighlightLine(10f, 5f, 0f);

        dataSetPorcentagem.setColor(Color.WHITE);
        dataSetPorcentagem.setCircleColor(Color.WHITE);
        // The hole uses the background color, so each circle is drawn as a ring.
        dataSetPorcentagem.setCircleColorHole(this.getActivity().getResources().getColor(R.color.graficoEstatisticaFundo));
        dataSetPorcentagem.setValueTextColor(this.getActivity().getResources().getColor(R.color.graficoEstatisticaTexto));
        dataSetPorcentagem.setCircleHoleRadius(3f);
        dataSetPorcentagem.setDrawCircleHole(true);

        dataSetPorcentagem.setLineWidth(1f);
        dataSetPorcentagem.setCircleRadius(5f);
        dataSetPorcentagem.setValueTextSize(9f);
        dataSetPorcentagem.setDrawFilled(false);

        ArrayList<ILineDataSet> listaSets = new ArrayList<ILineDataSet>();
        listaSets.add(dataSetPorcentagem);

        LineData data = new LineData(listaSets);

        // setData followed by both notify calls makes the chart recompute its data bounds before
        // invalidate redraws it.
        grafico.setData(data);

        grafico.getData().notifyDataChanged();
        grafico.notifyDataSetChanged();

        // redraw
        grafico.invalidate();
    }

    @Override
    public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {

    }

    @Override
    public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
        // Any gesture other than a single tap clears the highlighted point, so the percentage
        // marker stays visible only after a tap.
        if (lastPerformedGesture != ChartTouchListener.ChartGesture.SINGLE_TAP)
            grafico.highlightValues(null);
    }

    @Override
    public void onChartLongPressed(MotionEvent me) {

    }

    @Override
    public void onChartDoubleTapped(MotionEvent me) {

    }

    @Override
    public void onChartSingleTapped(MotionEvent me) {

    }

    @Override
    public void onChartFling(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY) {

    }

    @Override
    public void onChartScale(MotionEvent me, float scaleX, float scaleY) {

    }

    @Override
    public void onChartTranslate(MotionEvent me, float dX, float dY) {

    }

    @Override
    public void onValueSelected(Entry e, Highlight h) {

    }

    @Override
    public void onNothingSelected() {

    }

    /**
     * If the statistics are null, the texts show zero questions, zero hits and 0%. The chart keeps
     * what it showed before, because carregarGrafico is skipped.
     */
    private void carregarValoresTela(EstatisticaValores estatisticaValores) {
        int qtdQuestoes = 0;
        int qtdAcertos = 0;
        long porcentagem = 0;

        if (estatisticaValores != null) {
            qtdQuestoes = estatisticaValores.getQuantidadeQuestoesTotal();
            qtdAcertos = estatisticaValores.getQuantidadeAcertosTotal();
            porcentagem = estatisticaValores.getPorcentagemTotal();

            //Salva dados do eixo horizontal com entidade globla
            eixoHorizontal = estatisticaValores.getEixoHorizontal();

            //Carrega dados do grafico
            carregarGrafico(estatisticaValores.getValores());
        }

        //Quantidade
        String qtdQuestoesFormatado = getResources().getQuantityString(R.plurals.simulado_qtdequestoes,
                qtdQuestoes,
                qtdQuestoes);
        // getQuantityString picks the plural form from the count and also formats the same count
        // into the text, so 1 and 12 get different wording.
        tvQuantidadeQuestoes.setText(qtdQuestoesFormatado);

        //Acertos
        String qtdAcertosFormatado = getResources().getQuantityString(R.plurals.simulado_qtdacertos,
                qtdAcertos,
                qtdAcertos);
        tvAcertosQuantidade.setText(qtdAcertosFormatado);

        // The percentage, a long from EstatisticaValores, is formatted with a % suffix to match
        // the chart labels.
        DecimalFormat decimalFormat = new DecimalFormat("");
        String result = decimalFormat.format(porcentagem);

        //Porcentagem
        tvAcertosPorcentagem.setText(result + "%");
    }
}
