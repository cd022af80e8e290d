/*
 * Shows the active exam's questions as swipeable tabs, with a running chronometer, "next" and
 * "stop" floating buttons taken from the host activity's layout, and footer ads. onCreateView
 * builds the pager over the active Simulado's question list and restores the saved question
 * position. It then either restarts the chronometer from the stored start time or, for an already
 * finished exam, goes straight to the result screen. Each page change passes an access check and
 * then carregarFuncoesPagina, which refreshes the title, the header texts and which button is
 * shown. Stopping, from the last-page button or the menu, marks the exam finished, stores its
 * duration, stops the chronometer and calls finalizarSimulado to open the results. The active
 * Simulado held by the application singleton is the shared state, and onPause hands it back to the
 * singleton.
 */
package com.velreno.simuladoja_concursos.controllers;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Chronometer;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.velreno.simuladoja_concursos.R;
import com.velreno.simuladoja_concursos.aplicacao.SimuladoJaAplicacao;
import com.velreno.simuladoja_concursos.aplicacao.SimuladoJaConfiguracao;
import com.velreno.simuladoja_concursos.aplicacao.UtilitarioAplicacao;
import com.velreno.simuladoja_concursos.controllers.adapters.SimuladosQuestoesAdapter;
import com.velreno.simuladoja_concursos.controllers.extras.SlidingTabLayout;
import com.velreno.simuladoja_concursos.models.entities.Duracao;
import com.velreno.simuladoja_concursos.models.entities.Questao;
import com.velreno.simuladoja_concursos.models.entities.QuestaoEnunciado;
import com.velreno.simuladoja_concursos.models.entities.Simulado;

import java.util.ArrayList;
import java.util.Calendar;

public class SimuladoQuestoesAba extends Fragment {

    /**
     * Built once in onCreateView over the active exam's question list; the answer toggle in the
     * menu notifies it and sets it on the pager again so the pages are rebuilt.
     */
    private SimuladosQuestoesAdapter adapter;
    private FirebaseAnalytics tracker;
    /**
     * This is the host activity's fragment manager, not this fragment's child manager, and it is
     * what the adapter receives.
     */
    private FragmentManager supportFragmentManager;
    private SlidingTabLayout tabs;
    private ViewPager vwPaginas;
    /**
     * Footer container in the activity layout, not in this fragment's view, so it can be absent
     * and is null-checked.
     */
    private LinearLayout lnRodape;

    /**
     * Both buttons also live in the activity layout; their click listeners are replaced each time
     * carregarFuncoesPagina runs, so they always act on the current page.
     */
    private FloatingActionButton fabProximo;
    private FloatingActionButton fabParar;
    private TextView tvProvaAno;
    private TextView tvMateria;
    private TextView tvBancaCargo;
    private Chronometer cronometro;

    public SimuladoQuestoesAba() {}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.simulado_questoes_aba, container, false);
        tracker = FirebaseAnalytics.getInstance(SimuladoQuestoesAba.this.getActivity());

        tabs = view.findViewById(R.id.tabs);
        vwPaginas = view.findViewById(R.id.vwPaginas);

        // The footer is looked up in the activity and is shown only when the lookup finds it.
        lnRodape = getActivity().findViewById(R.id.lnRodape);
        if (lnRodape != null)
        {
            lnRodape.setVisibility(View.VISIBLE);
        }

        // Ads are set up only without the PRO upgrade and with GDPR consent accepted; onResume
        // repeats this block because onPause and onStop remove the footer ad.
        if (!SimuladoJaAplicacao.getInstance().isPossuiAtualizacaoPRO() && SimuladoJaAplicacao.getInstance().gdprConsentimentoAceito)
        {
            SimuladoJaAplicacao.getInstance().recarregarExibirBannerRodape(SimuladoJaAplicacao.getInstance().bannerRodapeExibido);
            // The fullscreen banner is requested only while the singleton holds none, so returning
            // to this screen does not load it twice.
            if (SimuladoJaAplicacao.getInstance().bannerFullscreen == null)
            {
                SimuladoJaAplicacao.getInstance().carregarBannerFullscreen(getActivity());
            }

            SimuladoJaAplicacao.getInstance().adicionarAnuncioRodape();
        }

        // Used without a null check below, so an active exam must exist when this view is created.
        Simulado simulado = SimuladoJaAplicacao.getInstance().getSimuladoAtivo(getActivity());
        fabProximo = getActivity().findViewById(R.id.fabProximo);
        fabParar = getActivity().findViewById(R.id.fabParar);

        // This listener is provisional: carregarFuncoesPagina, called at the end of setup,
        // replaces it with one bound to the restored position or hides the button on the last
        // page.
        fabProximo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UtilitarioAplicacao.getInstance().vericarAcessoSimulado(getActivity()))
                {
                    // Hiding the button before moving stops a second tap from skipping a page; it
                    // reappears when the next page's carregarFuncoesPagina runs.
                    fabProximo.setVisibility(View.GONE);
                    vwPaginas.setCurrentItem(1);
                }
            }
        });
        fabProximo.setVisibility(View.VISIBLE);
        fabProximo.startAnimation(UtilitarioAplicacao.getInstance().animacaoBotao);

        tvProvaAno = view.findViewById(R.id.tvProvaAno);
        tvMateria = view.findViewById(R.id.tvMateria);
        tvBancaCargo = view.findViewById(R.id.tvBancaCargo);
        cronometro = view.findViewById(R.id.cronometro);

        supportFragmentManager = getActivity().getSupportFragmentManager();
        adapter = new SimuladosQuestoesAdapter(supportFragmentManager, this.getContext(), simulado.getQuestoes(), false);
        vwPaginas.setAdapter(adapter);

        tabs.setBackgroundColor(getResources().getColor(R.color.tabBackground));
        tabs.setSelectedIndicatorColors(getResources().getColor(R.color.tabIndicador));

        tabs.setHorizontalFadingEdgeEnabled(false);
        tabs.setHorizontalScrollBarEnabled(false);

        // With fewer than three questions the tabs share the strip width, e.g. two questions take
        // half each; a null list keeps the default layout.
        if (simulado.getQuestoes() != null && simulado.getQuestoes().size() < 3)
        {
            tabs.setDistributeEvenly(true);
        }

        tabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // The exam is read again on every selection instead of reusing the one from
                // onCreateView, so position changes made elsewhere are seen.
                Simulado simulado = SimuladoJaAplicacao.getInstance().getSimuladoAtivo(getActivity());
                // Moving to another page needs the access check; if it fails, the pager snaps back
                // and the stored position stays unchanged. The snap-back selects the stored
                // position again, which skips the check, so it does not loop.
                if (position != simulado.getQuestaoAtivaPosicao() && !UtilitarioAplicacao.getInstance().vericarAcessoSimulado(getActivity()))
                {
                    vwPaginas.setCurrentItem(simulado.getQuestaoAtivaPosicao());
                    return;
                }

                simulado.setQuestaoAtivaPosicao(position);
                carregarFuncoesPagina(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // The tabs are attached before the restored position is selected, so the tab strip shows
        // that position.
        tabs.setViewPager(vwPaginas);
        vwPaginas.setCurrentItem(simulado.getQuestaoAtivaPosicao());
        // Called directly so the title, headers and buttons are set for the restored page without
        // relying on the selection callback.
        carregarFuncoesPagina(simulado.getQuestaoAtivaPosicao());

        // A finished exam reopens straight into the result screen and the chronometer is not
        // started.
        if (simulado.getIsFinalizado())
        {
            finalizarSimulado();
        }
        else
        {
            // Continue counting from the moment the exam was started
            cronometro.setBase(SystemClock.elapsedRealtime() - (Calendar.getInstance().getTimeInMillis() - simulado.getDataInicioCronometro().getTimeInMillis()));
            cronometro.start();
        }

        // Needed for onCreateOptionsMenu and onOptionsItemSelected to be called for this fragment.
        setHasOptionsMenu(true);
        return view;
    }

    /**
     * When the configuration flag is set, the banner page counter is set straight to the
     * configured threshold; otherwise it is increased by one. It then logs a navigation event,
     * detaches the footer ad and opens SimuladoResultadoActivity. This fragment is left in place,
     * and callers must already have marked the exam finished.
     */
    public void finalizarSimulado()
    {
        if (SimuladoJaConfiguracao.BANNER_EXIBIR_AO_CONCLUIR_SIMULADO)
            SimuladoJaAplicacao.getInstance().setQuantidadePaginaAcessadasBanner(SimuladoJaConfiguracao.BANNER_QUANTIDADE_PAGINAS_ACESSADAS, getActivity());
        else
            SimuladoJaAplicacao.getInstance().acrescentarUmaPaginaAcessadasBanner(getActivity());

        Bundle params = new Bundle();

        // A local analytics instance is used here rather than the field.
        FirebaseAnalytics tracker = FirebaseAnalytics.getInstance(getActivity());
        params.putString(FirebaseAnalytics.Param.ORIGIN, getString(R.string.questoes_titulo));
        params.putString(FirebaseAnalytics.Param.DESTINATION, getString(R.string.tela_resultado_titulo));
        tracker.logEvent(FirebaseAnalytics.Event.APP_OPEN, params);

        // The footer ad is removed before the result activity is opened.
        removerAnuncio(null);
        Intent intent = new Intent(getActivity(), SimuladoResultadoActivity.class);
        startActivity(intent);
    }

    /**
     * The position must be a valid index into the question list, because get throws otherwise;
     * with a null list nothing on screen changes.
     */
    private void carregarFuncoesPagina(int position)
    {
        Simulado simulado = SimuladoJaAplicacao.getInstance().getSimuladoAtivo(getActivity());
        if (simulado.getQuestoes() != null)
        {
            Questao questao = simulado.getQuestoes().get(position);
            if (questao != null) {
                getActivity().setTitle(questao.getTitulo());
            }
            else {
                getActivity().setTitle(getString(R.string.questoes_titulo));
            }

            // Without a prova, the two header lines keep whatever text they last held.
            if (questao != null && questao.getProva() != null) {
                // Builds "orgao - ano", and appends " - semestreMes" only when that value is
                // non-empty.
                String observacao = questao.getProva().getOrgao() + " - " + questao.getProva().getAno();

                if (questao.getProva().getSemestreMes() != null && questao.getProva().getSemestreMes().length() > 0)
                    observacao += " - " + questao.getProva().getSemestreMes();

                tvProvaAno.setText(observacao);

                observacao = questao.getProva().getBanca() + " - " + questao.getProva().getCargo();
                tvBancaCargo.setText(observacao);
            }

            // Shows "materia - conteudo" when conteudo has text, otherwise just the materia.
            if (questao != null && questao.getMateria().length() > 0) {
                tvMateria.setText(questao.getMateria());

                if (!TextUtils.isEmpty(questao.getConteudo()) && questao.getConteudo().length() > 0)
                {
                    tvMateria.setText(questao.getMateria() + " - " + questao.getConteudo());
                }
            }

            // Example with 5 questions: at position 3, 4 < 5 so "next" is shown; at position 4, 5
            // is not < 5 so "stop" is shown instead.
            if ((position + 1) < SimuladoJaAplicacao.getInstance().getSimuladoAtivo(getActivity()).getQuestoes().size())
            {
                fabParar.setVisibility(View.GONE);
                // A new listener per page captures this position, so a tap always goes to position
                // + 1.
                fabProximo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (UtilitarioAplicacao.getInstance().vericarAcessoSimulado(getActivity()))
                        {
                            fabProximo.setVisibility(View.GONE);
                            vwPaginas.setCurrentItem(position + 1);
                        }
                    }
                });

                fabProximo.setVisibility(View.VISIBLE);
                fabProximo.startAnimation(UtilitarioAplicacao.getInstance().animacaoBotao);
            }
            else
            {
                fabProximo.setVisibility(View.GONE);
                // On the last page "stop" ends the exam; the menu item below runs the same steps.
                fabParar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        fabParar.setVisibility(View.GONE);

                        Simulado simulado = SimuladoJaAplicacao.getInstance().getSimuladoAtivo(getActivity());
                        if (simulado != null)
                        {
                            simulado.setIsFinalizado(true);
                            // The base is set from the stored start time, so this duration is the
                            // time since the exam started, measured on the elapsed-realtime clock.
                            simulado.setDuracao(new Duracao(SystemClock.elapsedRealtime() - cronometro.getBase()));
                        }
                        // The updated exam is written back before the chronometer stops and the
                        // result screen opens.
                        SimuladoJaAplicacao.getInstance().setSimuladoAtivo(simulado);

                        cronometro.stop();
                        finalizarSimulado();
                    }
                });

                fabParar.setVisibility(View.VISIBLE);
                fabParar.startAnimation(UtilitarioAplicacao.getInstance().animacaoBotao);
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clears existing items so the menu holds only the questao_pagina entries.
        menu.clear();
        inflater.inflate(R.menu.questao_pagina, menu);

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The question acted on comes from the singleton's active question, not from the pager
        // position.
        Questao questao = SimuladoJaAplicacao.getInstance().getQuestaoAtiva();
        switch (item.getItemId()) {
            case R.id.menuReportarErro:
                // The email body is the prova line with its id in brackets, then the question
                // label with the joined statement text and the question id in brackets; with no
                // active question the body is empty.
                String assunto = getActivity().getString(R.string.erro_questao_texto_email);
                String texto = "";

                if (questao != null)
                {
                    String prova = "";
                    if (questao.getProva() != null)
                    {
                        prova = "\n\n" + getActivity().getString(R.string.campo_prova) + ": " + questao.getProva().getOrgao() + " - " + questao.getProva().getAno() + " [" + questao.getProva().getId() + "]";
                    }

                    ArrayList<QuestaoEnunciado> enunciados;
                    String txtQuestao = "";
                    if (questao.getEnunciados() != null)
                    {
                        enunciados = questao.getEnunciados();
                        // Non-empty statement HTML parts are joined, each prefixed by a space, and
                        // the result is converted once by substituirTextoHtml.
                        for (int i = 0; i < enunciados.size(); i++)
                        {
                            if (enunciados.get(i).getTextoHTML() != null && enunciados.get(i).getTextoHTML().length() > 0)
                            {
                                txtQuestao += " " + enunciados.get(i).getTextoHTML();
                            }
                        }

                        txtQuestao = UtilitarioAplicacao.getInstance().substituirTextoHtml(txtQuestao);
                    }

                    texto = prova + "\n" + getActivity().getString(R.string.campo_questao) + ": " + txtQuestao + " [" + questao.getId() + "]";
                }
                UtilitarioAplicacao.getInstance().enviarEmail(getActivity(), assunto, texto);
                return true;

            case R.id.menuVerResposta:
                // Toggling the answer needs the access check; a failed check leaves everything as
                // it is.
                if (UtilitarioAplicacao.getInstance().vericarAcessoSimulado(getActivity()))
                {
                    if (questao != null)
                    {
                        // The flag is flipped on the active question and then copied to the list
                        // entry with the same id, so the change reaches the entry the pages are
                        // built from.
                        questao.setIsExibirResposta(!questao.getIsExibirResposta());

                        Simulado simulado = SimuladoJaAplicacao.getInstance().getSimuladoAtivo(getActivity());
                        if (simulado != null && questao != null)
                        {
                            ArrayList<Questao> questoes = simulado.getQuestoes();
                            if (questoes != null)
                            {
                                for (int i = 0; i < questoes.size(); i++)
                                {
                                    if (questoes.get(i).getId() == questao.getId())
                                    {
                                        questoes.get(i).setIsExibirResposta(questao.getIsExibirResposta());
                                        // The toast appears only when the answer is being turned
                                        // on.
                                        if (questao.getIsExibirResposta())
                                        {
                                            Toast.makeText(getActivity(), getString(R.string.simulado_resposta_certa), Toast.LENGTH_SHORT).show();
                                        }

                                        // Setting the adapter again rebuilds the pages and sends
                                        // the pager back to its first page, so the stored position
                                        // is selected again afterwards.
                                        adapter.notifyDataSetChanged();
                                        vwPaginas.setAdapter(adapter);
                                        vwPaginas.setCurrentItem(simulado.getQuestaoAtivaPosicao());
                                        return true;
                                    }
                                }
                            }
                        }
                    }
                }

                // The item counts as handled even when the check fails or no question matches.
                return true;

            // Same steps as the last-page "stop" button, reachable from any page.
            case R.id.menuPararSimulado:
                fabParar.setVisibility(View.GONE);

                Simulado simulado = SimuladoJaAplicacao.getInstance().getSimuladoAtivo(getActivity());
                if (simulado != null)
                {
                    simulado.setIsFinalizado(true);
                    simulado.setDuracao(new Duracao(SystemClock.elapsedRealtime() - cronometro.getBase()));
                }
                SimuladoJaAplicacao.getInstance().setSimuladoAtivo(simulado);

                cronometro.stop();
                finalizarSimulado();

                return true;

        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();

        Simulado simulado = SimuladoJaAplicacao.getInstance().getSimuladoAtivo(getActivity());
        // The chronometer and buttons come back only for an exam that is active and not concluded;
        // any other state hides both buttons and selects the exams entry in the navigation menu.
        if (simulado != null && !simulado.getIsConcluido() && simulado.getIsAtivo())
        {
            // An exam that is finished but still active and not concluded gets no page refresh and
            // no chronometer restart.
            if (!simulado.getIsFinalizado())
            {
                carregarFuncoesPagina(simulado.getQuestaoAtivaPosicao());

                // Base = now on the elapsed clock minus the wall-clock time since the start. If
                // the exam began 90,000 ms ago, the base lies 90 s back, so the display resumes at
                // 01:30 whatever happened while paused.
                cronometro.setBase(SystemClock.elapsedRealtime() - (Calendar.getInstance().getTimeInMillis() - simulado.getDataInicioCronometro().getTimeInMillis()));
                cronometro.start();
            }
        }
        else
        {
            fabProximo.setVisibility(View.GONE);
            fabParar.setVisibility(View.GONE);

            UtilitarioAplicacao.getInstance().selecionarItemMenu(getActivity(), getActivity().getString(R.string.questoes_titulo), R.id.nav_simulados);
        }

        if (!SimuladoJaAplicacao.getInstance().isPossuiAtualizacaoPRO() && SimuladoJaAplicacao.getInstance().gdprConsentimentoAceito)
        {
            SimuladoJaAplicacao.getInstance().recarregarExibirBannerRodape(SimuladoJaAplicacao.getInstance().bannerRodapeExibido);
            if (SimuladoJaAplicacao.getInstance().bannerFullscreen == null)
            {
                SimuladoJaAplicacao.getInstance().carregarBannerFullscreen(getActivity());
            }

            SimuladoJaAplicacao.getInstance().adicionarAnuncioRodape();
        }

        Log.i("Admob", "SimuladoQuestaoAba onResume");
    }

    @Override
    public void onPause() {
        super.onPause();
        Simulado simulado = SimuladoJaAplicacao.getInstance().getSimuladoAtivo(getActivity());
        // The active exam, including its current position and flags, is passed back to the
        // singleton together with the activity on every pause.
        SimuladoJaAplicacao.getInstance().setSimuladoAtivo(simulado, getActivity());
        // The footer ad is also removed in onStop and onDestroy; removing a view that is no longer
        // a child changes nothing.
        removerAnuncio(null);

        Log.i("Admob", "SimuladoQuestoesAba onPause");
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.i("MenuAplicacao Admob", "SimuladoQuestaoAba onStop");
        removerAnuncio(null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i("MenuAplicacao", "SimuladoQuestaoAba onDestroy");
        removerAnuncio(null);
    }

    /**
     * The event argument is ignored. The singleton's ad view is removed from the singleton's
     * footer container, if that container exists.
     */
    public void removerAnuncio(Object event)
    {
        if(SimuladoJaAplicacao.getInstance().getLnRodapeAnuncioAplicacao() !=null)
        {
            SimuladoJaAplicacao.getInstance().getLnRodapeAnuncioAplicacao().removeView(SimuladoJaAplicacao.getInstance().getAdView());
        }

        Log.i("Admob", "removeu anuncios event - SimuladoQuestaoAba");
    }
}
