/*
 * Fragment that shows two study summaries, a consecutive-days streak and a last-seven-days block
 * with a hits/misses pie chart. Each summary is loaded by its own background task and rendered
 * when that task returns. onCreateView binds the views, starts both loads and wires two share
 * buttons. Each share button screenshots its section and hands it to the system share chooser. Two
 * flags record when each load has rendered, and the activity's floating button navigates onward
 * only once both are true. Footer banner ads are set up when the user lacks PRO and consent was
 * given, detached in onPause and set up again in onResume.
 */
package com.velreno.simuladoja_concursos.controllers;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.velreno.simuladoja_concursos.R;
import com.velreno.simuladoja_concursos.aplicacao.SimuladoJaAplicacao;
import com.velreno.simuladoja_concursos.aplicacao.UtilitarioAplicacao;
import com.velreno.simuladoja_concursos.models.entities.ConfiguracoesAplicativo;
import com.velreno.simuladoja_concursos.models.entities.SimuladoResolvido;

import java.util.ArrayList;

/**
 * The two loaders are inner classes, so they reach these view fields and isAdded() directly.
 */
public class InicioAba extends Fragment {

    /**
     * Pie chart with two slices, hits and misses, filled from the seven-day result by
     * carregarGraficoAcertos.
     */
    private PieChart graficoDonutAcertos;
    private TextView tvDiasEstudando, lblDiasEstudando, tvDiasMedia, tvDiasExerciciosQuantidade, tvDiasAcertosQuantidade, tvAcertosPorcentagemUltimosDias,
            tvExerciciosQuantidadeUltimosDias, tvAcertosQuantidadeUltimosDias;
    private LinearLayout lyCarregandoDias, lyDiasEstudando, lyBotoesDiasEstudando, lyUltimosDias, lyBotoesUltimosDias, lyCarregandoUltimosDias, lyRevisao,
            lnRodape, lnAplicativoTituloDiasConsec, lnAplicativoTituloUltDias;
    private RelativeLayout rlDiasConsecutivos, rlUltimosDias;
    private FrameLayout btnCompartilharUltimosDias, btnCompartilharDias;
    private FloatingActionButton fabNovo;
    private RecyclerView lvEnunciado;
    /**
     * Each flag is cleared when its load starts and set only at the end of the matching
     * onPostExecute; the FAB click requires both to be true.
     */
    private boolean isCarregadoDiasConsecutivos, isCarregadoUltimosDias;
    private FirebaseAnalytics tracker;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The view is inflated without attaching to container, because the fragment framework
        // attaches the returned view itself.
        View view = inflater.inflate(R.layout.inicio_aba, container, false);

        tracker = FirebaseAnalytics.getInstance(getActivity());

        //Banner
        if (!SimuladoJaAplicacao.getInstance().isPossuiAtualizacaoPRO() && SimuladoJaAplicacao.getInstance().gdprConsentimentoAceito) { //Sem PRO e com consentimento
            // This runs only without PRO and with consent; the fullscreen banner is loaded only
            // while the shared field is still null, so it is created once and then reused across
            // visits.
            SimuladoJaAplicacao.getInstance().recarregarExibirBannerRodape(SimuladoJaAplicacao.getInstance().bannerRodapeExibido);

            //Carregando o novo componente
            if (SimuladoJaAplicacao.getInstance().bannerFullscreen == null) {
                SimuladoJaAplicacao.getInstance().carregarBannerFullscreen(getActivity());
            }
            SimuladoJaAplicacao.getInstance().adicionarAnuncioRodape();
        }

        // lnRodape and fabNovo come from the host activity's layout, not from this fragment's
        // view; the footer is null-checked but fabNovo is used directly, so the activity layout
        // must contain it.
        lnRodape = getActivity().findViewById(R.id.lnRodape);
        if (lnRodape != null) {
            lnRodape.setVisibility(View.VISIBLE);
        }
        // This runs outside the PRO and consent check, so the footer is shown for every user.
        SimuladoJaAplicacao.getInstance().exibirBannerRodape(true);

        //Atributos
        fabNovo = getActivity().findViewById(R.id.fabNovo);
        lyCarregandoDias = view.findViewById(R.id.lyCarregandoDias);
        rlDiasConsecutivos = view.findViewById(R.id.rlDiasConsecutivos);
        lyDiasEstudando = view.findViewById(R.id.lyDiasEstudando);
        lyBotoesDiasEstudando = view.findViewById(R.id.lyBotoesDiasEstudando);
        tvDiasEstudando = view.findViewById(R.id.tvDiasEstudando);
        lblDiasEstudando = view.findViewById(R.id.lblDiasEstudando);
        tvDiasMedia = view.findViewById(R.id.tvDiasMedia);
        tvDiasExerciciosQuantidade = view.findViewById(R.id.tvDiasExerciciosQuantidade);
        tvDiasAcertosQuantidade = view.findViewById(R.id.tvDiasAcertosQuantidade);
        btnCompartilharDias = view.findViewById(R.id.btnCompartilharDias);
        lyCarregandoUltimosDias = view.findViewById(R.id.lyCarregandoUltimosDias);
        lnAplicativoTituloUltDias = view.findViewById(R.id.lnAplicativoTituloUltDias);
        lnAplicativoTituloDiasConsec = view.findViewById(R.id.lnAplicativoTituloDiasConsec);
        lyUltimosDias = view.findViewById(R.id.lyUltimosDias);
        rlUltimosDias = view.findViewById(R.id.rlUltimosDias);
        lyBotoesUltimosDias = view.findViewById(R.id.lyBotoesUltimosDias);
        tvAcertosPorcentagemUltimosDias = view.findViewById(R.id.tvAcertosPorcentagemUltimosDias);
        tvExerciciosQuantidadeUltimosDias = view.findViewById(R.id.tvExerciciosQuantidadeUltimosDias);
        tvAcertosQuantidadeUltimosDias = view.findViewById(R.id.tvAcertosQuantidadeUltimosDias);
        btnCompartilharUltimosDias = view.findViewById(R.id.btnCompartilharUltimosDias);
        lyRevisao = view.findViewById(R.id.lyRevisao);
        graficoDonutAcertos = view.findViewById(R.id.graficoDonutAcertos);

        // The title strip is shown and the buttons hidden only around the compartilharItem call,
        // so the capture includes the title and not the buttons; both are then restored.
        btnCompartilharDias.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(getActivity(), getActivity().getString(R.string.aguarde_mensagem), Toast.LENGTH_SHORT).show();
                lnAplicativoTituloDiasConsec.setVisibility(View.VISIBLE);
                lyBotoesDiasEstudando.setVisibility(View.GONE);
                compartilharItem(lyDiasEstudando);
                lyBotoesDiasEstudando.setVisibility(View.VISIBLE);
                lnAplicativoTituloDiasConsec.setVisibility(View.INVISIBLE);
            }
        });

        // This follows the same sequence for the seven-day block; the restore order differs from
        // the handler above but ends in the same states, title INVISIBLE and buttons VISIBLE.
        btnCompartilharUltimosDias.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(getActivity(), getActivity().getString(R.string.aguarde_mensagem), Toast.LENGTH_SHORT).show();
                lnAplicativoTituloUltDias.setVisibility(View.VISIBLE);
                lyBotoesUltimosDias.setVisibility(View.GONE);
                compartilharItem(lyUltimosDias);
                lnAplicativoTituloUltDias.setVisibility(View.INVISIBLE);
                lyBotoesUltimosDias.setVisibility(View.VISIBLE);
            }
        });

        // The review section follows the static app configuration; GONE also frees its layout
        // space.
        lyRevisao.setVisibility((ConfiguracoesAplicativo.isPossuiRevisao()) ? View.VISIBLE : View.GONE);

        // Each call resets its flag, shows its loader and starts a task; execute() uses
        // AsyncTask's default serial executor, so the streak query runs before the seven-day one.
        carregandoDiasConsecutivos();
        carregandoUltimosDias();

        //Define Titulo
        getActivity().setTitle(getString(R.string.menu_item_inicio));

        //FAB
        fabNovo.setVisibility(View.VISIBLE);
        // Clicks are ignored until both loads have finished, so navigation never happens while a
        // section is still showing its loader.
        fabNovo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Tem que ter carregado os 2
                if (isCarregadoDiasConsecutivos && isCarregadoUltimosDias) {
                    if (fabNovo != null) {
                        //Não deve aparecer nesta aba
                        fabNovo.setVisibility(View.GONE); //a aba de novo vai mostrar.
                    }

                    if (UtilitarioAplicacao.getInstance() != null && getActivity() != null) {
                        // Both the utility singleton and the activity are checked, since
                        // getActivity() is null once the fragment is detached.
                        UtilitarioAplicacao.getInstance().selecionarItemMenu(getActivity(), getActivity().getString(R.string.menu_item_inicio), R.id.nav_simulado_novo);
                    }
                }
            }
        });
        // The animation object is shared from the utility singleton rather than created for this
        // view.
        fabNovo.startAnimation(UtilitarioAplicacao.getInstance().animacaoBotao);

        // Without this call, onCreateOptionsMenu below is not invoked for this fragment.
        setHasOptionsMenu(true);

        return view;
    }

    /**
     * Starts the streak load; the section swaps to its loading layout until CarregandoDiasTask's
     * onPostExecute reverses both visibilities.
     */
    private void carregandoDiasConsecutivos() {
        isCarregadoDiasConsecutivos = false;
        //Carregar estatistica de dias
        lyCarregandoDias.setVisibility(View.VISIBLE);
        rlDiasConsecutivos.setVisibility(View.GONE);
        CarregandoDiasTask carregandoDiasTask = new CarregandoDiasTask();
        carregandoDiasTask.execute();
    }

    /**
     * Background load of the consecutive-days summary; only the SimuladoResolvido result type
     * matters here.
     */
    private class CarregandoDiasTask extends AsyncTask<Boolean, Integer, SimuladoResolvido> {

        @Override
        protected SimuladoResolvido doInBackground(Boolean... params) {

            SimuladoResolvido diasInfo;
            try {
                // This runs off the main thread; any exception is swallowed, the shared error flag
                // is raised, and null is returned so onPostExecute shows zeros.
                diasInfo = SimuladoJaAplicacao.getInstance().getMediaDiasConsecutivos(getContext());
            } catch (Exception e) {
                //Ignora Erro
                UtilitarioAplicacao.ocorreuErroTenteNovamente = true;
                diasInfo = null;
            }

            return diasInfo;
        }

        @Override
        protected void onPostExecute(SimuladoResolvido diasInfo) {
            // The screen may have been left while the task ran; a detached fragment has no views
            // to fill.
            if (!isAdded()) return;

            //Atualizar as informaçãoes
            int dias = 0,
                    quantidade = 0;
            // These are the defaults shown when the load failed: 0 days, 0 questions and a literal
            // 0% average.
            String acertosPorcentagemTexto = "0%";

            if (diasInfo != null) {
                dias = diasInfo.getDias();
                acertosPorcentagemTexto = diasInfo.getAcertosPorcentagemTexto();
                quantidade = diasInfo.getQuestoesQuantidade();
            }

            // getQuantityString uses the count twice, once to pick the plural form and once as the
            // format argument; for example, dias = 1 selects the singular entry and inserts 1.
            String qtdDias = getResources().getQuantityString(R.plurals.dias, dias, dias);
            tvDiasEstudando.setText(qtdDias.toUpperCase());
            String txtDiasConsecutivos = getResources().getQuantityString(R.plurals.dias_consecutivo, dias, dias);
            lblDiasEstudando.setText(txtDiasConsecutivos);
            // The localized average label is prefixed to the percent text, which the result
            // already formats.
            tvDiasMedia.setText(getActivity().getString(R.string.media) + " " + acertosPorcentagemTexto);

            String txtResolvidos = getResources().getQuantityString(R.plurals.resolvido, quantidade, quantidade);
            tvDiasExerciciosQuantidade.setText(txtResolvidos);

            // Hits are read separately with the same null fallback, so a failed load shows 0 hits.
            int acertos = 0;
            if (diasInfo != null) {
                acertos = diasInfo.getAcertosQuantidade();
            }
            String txtAcertos = getResources().getQuantityString(R.plurals.simulado_qtdacertos, acertos, acertos);
            tvDiasAcertosQuantidade.setText(txtAcertos);

            lyCarregandoDias.setVisibility(View.GONE);
            rlDiasConsecutivos.setVisibility(View.VISIBLE);

            // The flag is set last, so the FAB cannot act while this section is still hidden.
            isCarregadoDiasConsecutivos = true;
        }
    }

    /**
     * Same pattern as carregandoDiasConsecutivos, applied to the seven-day block and its flag.
     */
    private void carregandoUltimosDias() {
        isCarregadoUltimosDias = false;
        //Carregar estatistica de dias
        lyCarregandoUltimosDias.setVisibility(View.VISIBLE);
        rlUltimosDias.setVisibility(View.GONE);
        CarregandoUltimos7DiasTask carregandoUltimosDiasTask = new CarregandoUltimos7DiasTask();
        carregandoUltimosDiasTask.execute();
    }

    private class CarregandoUltimos7DiasTask extends AsyncTask<Boolean, Integer, SimuladoResolvido> {

        @Override
        protected SimuladoResolvido doInBackground(Boolean... params) {

            SimuladoResolvido diasInfo;
            try {
                // This uses getActivity() where the streak task uses getContext(); both return the
                // host activity while the fragment is attached.
                diasInfo = SimuladoJaAplicacao.getInstance().getMediaUltimosSeteDias(getActivity());
            } catch (Exception e) {
                //Ignora Erro
                UtilitarioAplicacao.ocorreuErroTenteNovamente = true;
                diasInfo = null;
            }

            return diasInfo;
        }

        @Override
        protected void onPostExecute(SimuladoResolvido diasInfo) {
            // As in the streak task, a detached fragment returns here and leaves
            // isCarregadoUltimosDias false, so the FAB stays inert until a new load completes.
            if (!isAdded()) return;

            //Atualizar as informaçãoes

            int acertosPorcentagem = 0;
            String acertosPorcentagemTexto = "0%";
            int acertosQuantidade = 0;
            int quantidade = 0;

            if (diasInfo != null) {
                acertosPorcentagemTexto = diasInfo.getAcertosPorcentagemTexto();
                // The percentage is cast to int for the chart, dropping any fraction, so 66.7
                // becomes 66; the label keeps the precomputed text.
                acertosPorcentagem = (int) diasInfo.getAcertosPorcentagem();
                quantidade = diasInfo.getQuestoesQuantidade();
                acertosQuantidade = diasInfo.getAcertosQuantidade();
            }

            //Porcentagem Acertos
            tvAcertosPorcentagemUltimosDias.setText(acertosPorcentagemTexto);

            //Qtd Exercicios
            String txtResolvidos = getResources().getQuantityString(R.plurals.resolvido, quantidade, quantidade);
            tvExerciciosQuantidadeUltimosDias.setText(txtResolvidos);
            //Qtd Acertos
            String txtAcertos = getResources().getQuantityString(R.plurals.simulado_qtdacertos, acertosQuantidade, acertosQuantidade);
            tvAcertosQuantidadeUltimosDias.setText(txtAcertos);

            //Exibir Grafico
            carregarGraficoAcertos(acertosPorcentagem);

            lyCarregandoUltimosDias.setVisibility(View.GONE);
            rlUltimosDias.setVisibility(View.VISIBLE);

            isCarregadoUltimosDias = true;
        }
    }

    /**
     * Applies the chart's display settings, fills it through atualizarGrafico and then animates
     * it; it is called on every seven-day load, so the settings are reapplied each time.
     */
    private void carregarGraficoAcertos(int percentual) {
        graficoDonutAcertos.setUsePercentValues(true);
        graficoDonutAcertos.setDescription("");
        // Extra padding around the pie, in the order left, top, right, bottom.
        graficoDonutAcertos.setExtraOffsets(5, 0, 5, 5);

        // A coefficient close to 1 keeps a flung rotation spinning longer before it stops.
        graficoDonutAcertos.setDragDecelerationFrictionCoef(0.95f);

        graficoDonutAcertos.setDrawHoleEnabled(false);
        graficoDonutAcertos.setHoleColor(getResources().getColor(R.color.tabBackground));

        graficoDonutAcertos.setTransparentCircleColor(Color.WHITE);
        graficoDonutAcertos.setTransparentCircleAlpha(110);

        graficoDonutAcertos.setHoleRadius(58f);
        graficoDonutAcertos.setTransparentCircleRadius(61f);

        graficoDonutAcertos.setDrawCenterText(true);

        // Rotation starts at 0 degrees and the user can drag to turn the pie or tap to highlight a
        // slice.
        graficoDonutAcertos.setRotationAngle(0);

        graficoDonutAcertos.setRotationEnabled(true);

        graficoDonutAcertos.setHighlightPerTapEnabled(true);

        //Configuração dos dados
        atualizarGrafico(percentual);

        // Animates the slices in over 1400 ms along the Y axis with ease-in-out; it runs after
        // setData, so there is data to animate.
        graficoDonutAcertos.animateY(1400, Easing.EasingOption.EaseInOutQuad);

        graficoDonutAcertos.setEntryLabelColor(Color.WHITE);
        graficoDonutAcertos.setEntryLabelTextSize(12f);
    }

    /**
     * Builds a two-slice data set from a 0-100 percentage: 66 yields slices of 66 and 34, while 0
     * after a failed load yields 0 and 100, a pie of misses only.
     */
    private void atualizarGrafico(int percentual) {
        ArrayList<PieEntry> entries = new ArrayList<>();
        float percent = percentual;

        entries.add(new PieEntry(percent, "Acertos"));
        entries.add(new PieEntry(100 - percent, "Erros"));

        PieDataSet dataSet = new PieDataSet(entries, "");

        dataSet.setSliceSpace(3f);
        dataSet.setSelectionShift(5f);
        dataSet.setDrawValues(false);
        dataSet.setSliceSpace(7f);

        //Cores Graficos
        ArrayList<Integer> colors = new ArrayList<>();
        // Colors are matched to entries by position: the first goes to Acertos and the second to
        // Erros.
        colors.add(getResources().getColor(R.color.inicio_grafico_acerto));
        colors.add(getResources().getColor(R.color.inicio_grafico_erro));

        dataSet.setColors(colors);

        PieData data = new PieData(dataSet);
        data.setValueFormatter(new PercentFormatter());

        data.setValueTextSize(11f);
        data.setValueTextColor(Color.WHITE);
        data.setDrawValues(false);

        // setData replaces any previous data, so repeated loads do not stack slices.
        graficoDonutAcertos.setData(data);
        // no pie slices are highlighted
        graficoDonutAcertos.setDrawEntryLabels(false);
        graficoDonutAcertos.highlightValues(null);

        //Atualizar
        graficoDonutAcertos.invalidate();
    }

    /**
     * Takes a screenshot of the given layout, saves it through the utility class and opens the
     * system share chooser with the image and a default text; a null layout does nothing.
     */
    public void compartilharItem(LinearLayout layoutCompartilhado) {

        if (layoutCompartilhado != null) {

            try {

                String caminhoArquivo = UtilitarioAplicacao.gerarSalvarScreenshot(getActivity(), layoutCompartilhado);
                Uri uri = Uri.parse(caminhoArquivo);
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                shareIntent.putExtra(Intent.EXTRA_TEXT, getResources().getText(R.string.compartilhar_texto_padrao));
                shareIntent.setType("image/*");
                startActivity(Intent.createChooser(shareIntent, getResources().getText(R.string.compartilhar_titulo)));

            } catch (Exception ex) {

                // Any failure in capture, saving or launch is reported through
                // publicarMensagemErro with this tag and a user-facing message instead of reaching
                // the click handler.
                String tag = "Simulado - Resultado";
                UtilitarioAplicacao.getInstance().publicarMensagemErro(ex.getMessage(), tag, getActivity(), getString(R.string.erro_compartilhar_mensagem_usuario));

            }
        }

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        //Não mostra o menu principal
        menu.clear();

        // The menu is cleared before super runs, so this tab shows none of the activity's menu
        // items.
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Detaches the shared ad view from the application's footer container, but only when that
     * container exists.
     */
    public void removerAnuncio(Object sender) {

        if (SimuladoJaAplicacao.getInstance().getLnRodapeAnuncioAplicacao() != null) {
            SimuladoJaAplicacao.getInstance().getLnRodapeAnuncioAplicacao().removeView(SimuladoJaAplicacao.getInstance().getAdView());
        }
        Log.i("Admob", "removeu anuncios event - InicioAba");
    }

    @Override
    public void onResume() {

        // Repeats the banner setup from onCreateView, so the footer ad detached in onPause is set
        // up again when the tab returns.
        super.onResume();

        //Banner
        if (!SimuladoJaAplicacao.getInstance().isPossuiAtualizacaoPRO() && SimuladoJaAplicacao.getInstance().gdprConsentimentoAceito) {
            SimuladoJaAplicacao.getInstance().recarregarExibirBannerRodape(SimuladoJaAplicacao.getInstance().bannerRodapeExibido);

            //Carregando o novo componente
            if (SimuladoJaAplicacao.getInstance().bannerFullscreen == null) {
                SimuladoJaAplicacao.getInstance().carregarBannerFullscreen(getActivity());
            }
            SimuladoJaAplicacao.getInstance().adicionarAnuncioRodape();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Pairs with onResume: the footer ad is detached whenever this tab leaves the foreground.
        removerAnuncio(null);

        Log.i("Admob", "InicioAba onPause");
    }
}
