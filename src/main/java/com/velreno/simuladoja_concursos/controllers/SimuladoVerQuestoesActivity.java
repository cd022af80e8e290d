/*
 * Shows the questions of one simulation as swipeable pages, one per question, with a tab strip
 * above and a header describing the current question's exam, board and subject. The Simulado
 * arrives serialized in the launching Intent and also stores which page is active, so reopening
 * starts at that question. Each page change updates that position and rewrites the title and
 * header through carregarFuncoesPagina. For non-PRO users, onResume moves the shared footer banner
 * into this screen and lifts the content with a bottom margin. onPause, onStop and an EventBus
 * event detach it again.
 */
package com.velreno.simuladoja_concursos.controllers;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.velreno.simuladoja_concursos.R;
import com.velreno.simuladoja_concursos.aplicacao.SimuladoJaAplicacao;
import com.velreno.simuladoja_concursos.controllers.adapters.SimuladosQuestoesAdapter;
import com.velreno.simuladoja_concursos.controllers.extras.ActivityBase;
import com.velreno.simuladoja_concursos.controllers.extras.SlidingTabLayout;
import com.velreno.simuladoja_concursos.models.entities.Questao;
import com.velreno.simuladoja_concursos.models.entities.Simulado;
import com.velreno.simuladoja_concursos.service.ws.eventos.AdmobRemoverAnuncioEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SimuladoVerQuestoesActivity extends ActivityBase {
    private FragmentManager supportFragmentManager;
    private SlidingTabLayout tabs;
    private ViewPager vwPaginas;
    private TextView tvProvaAno;
    private TextView tvBancaCargo;
    private TextView tvMateria;

    private SimuladosQuestoesAdapter adapter;
    private Simulado simulado;
    private FirebaseAnalytics tracker;

    private LinearLayout abaConteudo;

    private LinearLayout lnRodapeAnuncio;
    private View espacamentoItemAnuncio;

    private InterstitialAd bannerFullscreen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without this extra the method returns before setContentView, leaving every view field
        // null. The null checks on lnRodapeAnuncio in onResume and removerAnuncio let those
        // methods still run without touching views.
        simulado = (Simulado) getIntent().getSerializableExtra(SimuladoJaAplicacao.SIMULADO_SELECIONADO);
        if(simulado == null) {
            return;
        }

        setContentView(R.layout.simulado_questoes_visualizar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        // Ajustar o view principal
        aplicarMargemEdge(findViewById(R.id.raiz));

        // Obter o registrador de eventos do Firebase
        tracker = FirebaseAnalytics.getInstance(this);

        // Carregar os componentes da tela
        espacamentoItemAnuncio = findViewById(R.id.espacamentoItemAnuncio);
        lnRodapeAnuncio = findViewById(R.id.lnRodapeAnuncio);
        abaConteudo =  findViewById(R.id.abaConteudo);

        // Obter o componente TabPager da tela
        tabs = findViewById(R.id.tabs);
        vwPaginas = findViewById(R.id.vwPaginas);

        // Carregar componentes
        tvProvaAno = findViewById(R.id.tvProvaAno);
        tvBancaCargo = findViewById(R.id.tvBancaCargo);
        tvMateria = findViewById(R.id.tvMateria);

        // Carregar o gerenciador de fragmentos
        supportFragmentManager = getSupportFragmentManager();

        // carregarFuncoesPagina indexes simulado.getQuestoes() with the pager position, so the
        // pages must stay in that list's order.
        adapter = new SimuladosQuestoesAdapter(supportFragmentManager, this, simulado.getQuestoes(), true);
        vwPaginas.setAdapter(adapter);

        // Definir a cor de fundo das abas
        tabs.setBackgroundColor(getResources().getColor(R.color.tabBackground));

        // Define a cor selecionada da tab
        tabs.setSelectedIndicatorColors(getResources().getColor(R.color.tabIndicador));

        // Desativar o fading e a barra de rolagem horizontais das abas
        tabs.setHorizontalFadingEdgeEnabled(false);
        tabs.setHorizontalScrollBarEnabled(false);

        // Centralizar as letras
        if(simulado.getQuestoes() != null && simulado.getQuestoes().size() <3) {
            tabs.setDistributeEvenly(true);
        }

        // Colocar acao apos arrastar o menu
        tabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Atualizar a questão selecionada
                simulado.setQuestaoVisualizarAtivaPosicao(position);

                // The position is stored in simulado before the header is redrawn, so the object
                // always remembers the last question viewed.
                carregarFuncoesPagina(position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Vincular as abas ao ViewPager
        tabs.setViewPager(vwPaginas);

        // Colocar o título padrão
        setTitle(R.string.tela_ver_questoes);
        // Restores the saved question. The header is then filled explicitly, because a fresh pager
        // that stays on page 0 does not fire onPageSelected.
        vwPaginas.setCurrentItem(simulado.getQuestaoVisualizarAtivaPosicao());
        carregarFuncoesPagina(simulado.getQuestaoVisualizarAtivaPosicao());

        // The ad spacing is reserved only when the PRO upgrade is absent.
        espacamentoItemAnuncio.setVisibility(SimuladoJaAplicacao.getInstance().isPossuiAtualizacaoPRO() ? View.GONE: View.VISIBLE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Obter o evento do menu de opções
        switch (item.getItemId()) {
            // The Up button closes the activity, returning to the screen that launched it.
            case android.R.id.home:
                voltarParaResultado();
                finish();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private void voltarParaResultado() {
    }

    /**
     * position must lie between 0 and the list size minus 1, or get throws. A null question sets
     * the generic title and returns, leaving the header texts from the previous page. For example,
     * a question with sequence 3 sets the title to ver_questao_titulo followed by " 3".
     */
    private void carregarFuncoesPagina(int position) {
        if(simulado.getQuestoes() != null) {
            // Evitar que fique em branco
            Questao questao = simulado.getQuestoes().get(position);
            if (questao != null) {
                setTitle(getString(R.string.ver_questao_titulo) + " "+ questao.getSequencia());
            } else {
                setTitle(getString(R.string.ver_questoes_titulo));
                return;
            }

            // Complementar o texto de referência
            if(questao.getProva() != null) {
                // The text is built as orgão - ano. A non-empty semestreMes is appended after a
                // third separator; a null or empty one leaves just the first two parts.
                String orgaoAno = questao.getProva().getOrgao() + " - " + questao.getProva().getAno();
                if (questao.getProva().getSemestreMes() != null && questao.getProva().getSemestreMes().length() > 0) {
                    orgaoAno += " - " + questao.getProva().getSemestreMes();
                }
                tvProvaAno.setText(orgaoAno);

                String bancaCargo = questao.getProva().getBanca() + " - " + questao.getProva().getCargo();
                tvBancaCargo.setText(bancaCargo);
            }

            // Colocar matéria e conteúdo
            if (questao.getMateria().length() > 0) {
                tvMateria.setText(questao.getMateria());
                // Produces "subject - content" only when the content is non-empty; otherwise the
                // subject alone stays.
                if (!TextUtils.isEmpty(questao.getConteudo()) && questao.getConteudo().length() > 0) {
                    tvMateria.setText(questao.getMateria() + " - " + questao.getConteudo());
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Detaching the shared ad view on pause lets the next screen's footer take it.
        removerAnuncio(null);
        Log.i("Admob", "SimuladoVerQuestoesActivity onPause");
    }

    @Override
    public void onResume() {
        super.onResume();

        // Ajustar o tamanho do frame na aba de acordo com os banners
        if(!SimuladoJaAplicacao.getInstance().isPossuiAtualizacaoPRO() && SimuladoJaAplicacao.gdprConsentimentoAceito) {
            // Definir se a exibição dos banners está ativada
            SimuladoJaAplicacao.getInstance().recarregarExibirBannerRodape(SimuladoJaAplicacao.getInstance().bannerRodapeExibido);
            // The fullscreen ad is loaded with the base context, and only when the shared instance
            // has none.
            if(SimuladoJaAplicacao.getInstance().bannerFullscreen == null){

                // Carregar o primeiro screen
                SimuladoJaAplicacao.getInstance().carregarBannerFullscreen(getBaseContext());
            }
        }

        if(lnRodapeAnuncio != null) {
            ViewGroup.MarginLayoutParams layoutParamsAbaConteudo = (ViewGroup.MarginLayoutParams) abaConteudo.getLayoutParams();

            // Only the PRO check decides the footer here; the consent flag tested above does not.
            if (!SimuladoJaAplicacao.getInstance().isPossuiAtualizacaoPRO()) {
                // Adicionar o anúncio ao body
                SimuladoJaAplicacao.getInstance().adicionarAnuncioRodape(lnRodapeAnuncio);

                // Exibir o banner
                lnRodapeAnuncio.setVisibility(View.VISIBLE);

                // The bottom margin matches the reserved banner height, so the last content is not
                // hidden behind the ad. The PRO branch resets it to 0 so an earlier margin does
                // not remain.
                layoutParamsAbaConteudo.bottomMargin = (int) getResources().getDimension(R.dimen.espacamentoTelaComAnuncio);
                abaConteudo.setLayoutParams(layoutParamsAbaConteudo);
            }else{
                // Ocultar o banner
                lnRodapeAnuncio.setVisibility(View.GONE);

                layoutParamsAbaConteudo.bottomMargin = 0;
                abaConteudo.setLayoutParams(layoutParamsAbaConteudo);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        removerAnuncio(null);
    }
    /**
     * EventBus calls this on the main thread when an AdmobRemoverAnuncioEvent is posted to this
     * activity while it is registered. onPause and onStop call it directly with null, and the
     * argument is never read.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void removerAnuncio(final AdmobRemoverAnuncioEvent objeto) {
        if (lnRodapeAnuncio != null) {
            lnRodapeAnuncio.removeView(SimuladoJaAplicacao.getInstance().getAdView());
        }
        Log.i("Admob", "removeu anuncios event - SimuladoVerQuestoesActivity");
    }
}
