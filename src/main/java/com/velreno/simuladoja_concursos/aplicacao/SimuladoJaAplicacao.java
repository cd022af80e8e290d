/*
 * Keeps one process-wide store of session state and runs the footer banner and interstitial ads.
 * It holds the active user, the active exam, cached statistics, the question filter and general
 * settings. Most of these are persisted through SimuladoJaDadosDispositivo, and the active exam
 * goes to SharedPreferences and SimuladoBus. Every ad path is gated on the PRO flag and the GDPR
 * consent flags: no ad is loaded or shown when PRO is set or consent is missing. Callers reach it
 * through getInstance() and must run iniciarAplicacao with an activity before anything that uses
 * contextApp. carregarAnuncioRodapeInicializacao then creates the shared AdView and hands off to
 * carregarBanners, which attaches and loads it.
 */
package com.velreno.simuladoja_concursos.aplicacao;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentActivity;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.velreno.simuladoja_concursos.R;
import com.velreno.simuladoja_concursos.models.business.SimuladoBus;
import com.velreno.simuladoja_concursos.models.entities.ConfiguracoesGerais;
import com.velreno.simuladoja_concursos.models.entities.DataCalendario;
import com.velreno.simuladoja_concursos.models.entities.Duracao;
import com.velreno.simuladoja_concursos.models.entities.FiltroSimuladoQuestao;
import com.velreno.simuladoja_concursos.models.entities.ListaFiltro;
import com.velreno.simuladoja_concursos.models.entities.PaginaPeriodo;
import com.velreno.simuladoja_concursos.models.entities.Questao;
import com.velreno.simuladoja_concursos.models.entities.Simulado;
import com.velreno.simuladoja_concursos.models.entities.SimuladoResolvido;
import com.velreno.simuladoja_concursos.models.entities.Usuario;
import com.velreno.simuladoja_concursos.service.ws.eventos.AdmobRemoverAnuncioEvent;

import java.util.ArrayList;
import java.util.Calendar;

import org.greenrobot.eventbus.EventBus;

 public class SimuladoJaAplicacao {

    // region Atributos persistentes na Aplicação
    private FiltroSimuladoQuestao filtroSimuladoQuestao;
    /**
     * Lazily filled statistics cache; null means not loaded yet, and limparListagens sets it back
     * to null to force a fresh query.
     */
    private SimuladoResolvido   mediaDiasConsecutivos;
    /**
     * Same lazy cache rule as mediaDiasConsecutivos, covering the seven-day window built in
     * getMediaUltimosSeteDias.
     */
    private SimuladoResolvido   mediaUltimosSeteDias;
    /**
     * Cached list of resolved exams, filled on first getSimuladoResolvidos call and dropped by
     * limparListagens.
     */
    private ArrayList<SimuladoResolvido> simuladoResolvidos;
    private int                 paginaSelecionadaMenu;
    /**
     * -1 is a sentinel for "not yet read from device storage"; getQuantidadePaginaAcessadasBanner
     * loads the stored count the first time it sees it.
     */
    private int                 quantidadePaginaAcessadasBanner = -1;
    private ConfiguracoesGerais configuracoesGerais;
    // endregion

    // region Atributos
    private Usuario             usuarioAtivo;
    /**
     * In-memory active exam; when it is null, getSimuladoAtivo(Context) tries to rebuild it from
     * SharedPreferences and the database.
     */
    private Simulado            simuladoAtivo;

    /**
     * Banner request kept between reloads so recarregarBannerRodape can retry with the same
     * request; carregarBanners nulls it so the next load rebuilds it with the current
     * non-personalized flag.
     */
    private AdRequest           adRequest;
    /**
     * A single AdView shared by both footers; an Android view can have only one parent, which is
     * why it is detached from both before being added to either.
     */
    private AdView              adView;
    private static SimuladoJaAplicacao _instance;

    /**
     * Defaults only; iniciarAplicacao overwrites these three from string resources.
     */
    public  static String TITULO_APLICATIVO = "Simulado Já - Concursos Públicos";
    public  static String TIPO_APLICATIVO = "Concursos";
    public  static String VERSAO = "1.0.4";


    /**
     * Consent flags that gate every banner and interstitial load or show; iniciarAplicacao resets
     * both to false.
     */
    public static boolean gdprConsentimentoAceito;
    public static boolean gdprAnuncioPersonalizadoAceito;
     public static boolean mobileAdsInicializada;

    /**
     * Application-level footer, kept even after the ad is removed from it so it can receive the ad
     * again.
     */
    private LinearLayout     lnRodapeAnuncioAplicacao;
    /**
     * Page-level footer currently holding the ad, or null when the ad sits in the application
     * footer.
     */
    private LinearLayout     lnRodapeAnuncioPagina;

    /**
     * Records whether the last show/hide call left the banner visible and resumed.
     */
    public boolean bannerRodapeExibido = false;
    /**
     * Set by the banner listener; recarregarBannerRodape only reloads while this is true.
     */
    private boolean falhouCarregarBanner;
    /**
     * Loaded interstitial ready to show, or null when none is loaded; it is set from the async
     * load callback.
     */
    public InterstitialAd bannerFullscreen = null;

    /**
     * Default server address, overwritten from the url_servidor resource in iniciarAplicacao.
     */
    public static String URL_SERVIDOR = "https://servidor-simulados.example/service";
    /**
     * Boxed Boolean that stays null until limparValoresFecharAplicacao sets it to false.
     */
    public static Boolean servidorForaDoAr;

    /**
     * When true, every ad method returns early or hides the footers.
     */
    private boolean possuiAtualizacaoPRO;
    private static boolean isTestando;
    public static ListaFiltro filtroEstatistica;

    /**
     * The activity given to iniciarAplicacao; carregarConsentimentoGDPRAnuncio and carregarBanners
     * use it, so it is null before that call.
     */
    private Context contextApp;
    // endregion

    private SimuladoJaAplicacao() {

    }

    /**
     * Resets the session flags, loads user, settings and filter, and prepares UtilitarioAplicacao.
     */
    public void  iniciarAplicacao(AppCompatActivity context, DrawerLayout drawer)
    {
        // Must come first: carregarUsuario below calls setPossuiAtualizacaoPRO(false), and since
        // consent was just reset to false, that reaches carregarConsentimentoGDPRAnuncio, which
        // reads contextApp.
        this.contextApp = context;
        VERSAO = context.getString(R.string.aplicativo_versao);
        TITULO_APLICATIVO = context.getString(R.string.aplicativo_titulo_menu);
        TIPO_APLICATIVO = context.getString(R.string.aplicativo_tipo);

        // Forces the next counter read to come from device storage instead of a value left over
        // from an earlier session.
        quantidadePaginaAcessadasBanner = -1;
        URL_SERVIDOR = context.getString(R.string.url_servidor);

        possuiAtualizacaoPRO = false;

        // Starting without consent means no ad request is built until consent is recorded
        // elsewhere.
        gdprConsentimentoAceito = false;
        gdprAnuncioPersonalizadoAceito = false;
        bannerRodapeExibido = false;

        // UtilitarioAplicacao is set up before carregarUsuario because the consent request
        // triggered there goes through it.
        UtilitarioAplicacao.getInstance().iniciarAplicacao(context, drawer);

        carregarUsuario(contextApp);
        //Carregando as configurações do aplicativo
        configuracoesGerais = SimuladoJaDadosDispositivo.getInstance().carregarConfiguracoesGerais(context, getConfiguracoesGerais());

        // Fresh statistics filter on every start; the constructor argument is passed through as
        // given.
        filtroEstatistica = new ListaFiltro(2);
        filtroSimuladoQuestao = SimuladoJaDadosDispositivo.getInstance().getFiltroSimuladoQuestao(context);

        // Clears the banner failure flag so no stale retry happens before the first load.
        falhouCarregarBanner = false;
    }

    // SingleTon
    public static SimuladoJaAplicacao getInstance() {
        // Lazy creation on first access; every later call returns the same object.
        if (_instance == null)
            _instance = new SimuladoJaAplicacao();

        return _instance;
    }

    /**
     * Loads the stored user, then re-runs the PRO logic with false, which either shows the banner
     * or asks for GDPR consent.
     */
    public void carregarUsuario(Context context)
    {
        usuarioAtivo = SimuladoJaDadosDispositivo.getInstance().getUsuarioAtivo(context);

        getInstance().setPossuiAtualizacaoPRO(false);

    }

    /**
     * Clears the static error flags in UtilitarioAplicacao and the server-down flag so the next
     * session starts without stale error state.
     */
    public void limparValoresFecharAplicacao()
    {
        UtilitarioAplicacao.ocorreuErroTenteNovamente = false;
        UtilitarioAplicacao.ocorreuErroComunicacaoServidor = false;
        UtilitarioAplicacao.ocorreuErroComunicacaoCertificadoSSL = false;
        UtilitarioAplicacao.ocorreuErroComunicacaoRuimComServidor = false;
        UtilitarioAplicacao.ocorreuErroComunicacaoServidorTenteNovamente = false;
        servidorForaDoAr = false;
    }

    // region Usuario
    public Usuario getUsuarioAtivo() {
        // Never returns null: with no user loaded, an empty Usuario is created and kept in memory,
        // but it is not persisted.
        if (usuarioAtivo == null)
            usuarioAtivo = new Usuario();

        return usuarioAtivo;
    }

    /**
     * Updates memory and device storage together so the two stay in step.
     */
    public void setUsuarioAtivo(Usuario usuario, Context context) {
        usuarioAtivo = usuario;
        SimuladoJaDadosDispositivo.getInstance().setUsuarioAtivo(usuarioAtivo, context);
    }
    // endregion


    // region Questao
    public Questao getQuestaoAtiva() {
        // Returns null when there is no active exam, the stored position is negative, or the
        // question list is null; otherwise it indexes the list by the stored position.
        Questao questao = null;
        if (simuladoAtivo != null
                && simuladoAtivo.getQuestaoAtivaPosicao() >= 0
                && simuladoAtivo.getQuestoes() != null) {
                questao = simuladoAtivo.getQuestoes().get(simuladoAtivo.getQuestaoAtivaPosicao());
        }

        return questao;
    }

    /**
     * Copies only the user's chosen alternative onto the first question with the same id in the
     * active exam; when no id matches, or either side is null, nothing changes.
     */
    public void setNovaAlternativaQuestao(Questao questao) {
        if (simuladoAtivo != null && questao != null) {

            ArrayList<Questao> questoes = simuladoAtivo.getQuestoes();
            if (questoes != null) {

                for (int i = 0; i < questoes.size(); i++) {
                    if (questoes.get(i).getId() == questao.getId()) {
                        questoes.get(i).setAlternativaUsuarioId(questao.getAlternativaUsuarioId());
                        break;
                    }
                }
            }

        }
    }

    // endregion Questao

    // region Simulado Ativo
    public Simulado getSimuladoAtivo(Context context) {

        // Restores only when nothing is in memory and a context is available to read preferences;
        // otherwise it returns the current value, which may be null.
        if (simuladoAtivo == null && context != null) {
            SharedPreferences preferences = context.getSharedPreferences(context.getString(R.string.config_preferences_simulado_ativo), Context.MODE_PRIVATE);

            // Missing keys default to 0, so id 0 means no active exam was saved; setSimuladoAtivo
            // writes 0 when clearing.
            long id = preferences.getLong(context.getString(R.string.config_simulado_ativo_id), 0);
            long dataHoraInicioMilisegundos = preferences.getLong(context.getString(R.string.config_simulado_ativo_data_inicio), 0);
            long dataInicioCronometrMilisegundos = preferences.getLong(context.getString(R.string.config_simulado_ativo_data_inicio_cronometro), 0);
            long duracaoMilisegundos = preferences.getLong(context.getString(R.string.config_simulado_ativo_duracao), 0);
            Boolean isFinalizado = preferences.getBoolean(context.getString(R.string.config_simulado_ativo_esta_finalizado), false);
            int questaoAtivaPosicao = preferences.getInt(context.getString(R.string.config_simulado_ativo_questao_posicao), 0);

            // Rebuilds from the database by id, then overlays the timing and position state that
            // is kept only in preferences.
            if (id > 0) {
                Simulado simulado = new SimuladoBus(context).Obter(id);
                if (simulado != null) {
                    // An exam already concluded in the database is not restored, so the field
                    // stays null and the next call tries again.
                    if (simulado.getId() > 0 && !simulado.getIsConcluido())
                    {
                        // Always applied, even when the stored start is 0.
                        simulado.setDataHoraInicio(new DataCalendario(dataHoraInicioMilisegundos));

                        // The stopwatch start is overlaid only when one was saved (greater than
                        // 0); otherwise the value from Obter is kept.
                        if (dataInicioCronometrMilisegundos > 0)
                            simulado.setDataInicioCronometro(new DataCalendario(dataInicioCronometrMilisegundos));
                        simulado.setDuracao(new Duracao(duracaoMilisegundos));
                        simulado.setIsFinalizado(isFinalizado);
                        // Marking it active means a later setSimuladoAtivo(simulado, context)
                        // writes its state back instead of clearing the keys.
                        simulado.setIsAtivo(true);
                        simulado.setQuestaoAtivaPosicao(questaoAtivaPosicao);

                        simuladoAtivo = simulado;
                    }
                }
            }
        }

        return simuladoAtivo;
    }

    /**
     * Memory-only setter: nothing is written to preferences or the database.
     */
    public void setSimuladoAtivo(Simulado simuladoAtivo) {
        this.simuladoAtivo = simuladoAtivo;
    }

    // Método para mapear o simuladoAtivo para as preferencias
    public void setSimuladoAtivo(Simulado simulado, Context context) {

        // Without a context only the in-memory field changes; with one, preferences are rewritten
        // and the database update runs in both branches.
        if (context != null) {
            SharedPreferences preferences = context.getSharedPreferences(context.getString(R.string.config_preferences_simulado_ativo), Context.MODE_PRIVATE);
            if (preferences != null) {
                SharedPreferences.Editor editor = preferences.edit();

                // A null or inactive exam clears every key to 0/false but keeps its question
                // position; for example, an inactive exam at position 3 stores id 0 and position
                // 3.
                if (simulado == null || !simulado.getIsAtivo()) {
                    editor.putLong(context.getString(R.string.config_simulado_ativo_id), 0);
                    editor.putLong(context.getString(R.string.config_simulado_ativo_data_inicio), 0);
                    editor.putLong(context.getString(R.string.config_simulado_ativo_data_inicio_cronometro), 0);
                    editor.putLong(context.getString(R.string.config_simulado_ativo_duracao), 0);
                    editor.putBoolean(context.getString(R.string.config_simulado_ativo_esta_finalizado), false);
                    editor.putInt(context.getString(R.string.config_simulado_ativo_questao_posicao), simulado != null ? simulado.getQuestaoAtivaPosicao() : 0);

                } else {
                    // Active exam: each nullable part (start, stopwatch start, duration) is stored
                    // as 0 when missing, which the restore path reads back as "not set".
                    editor.putLong(context.getString(R.string.config_simulado_ativo_id), simulado.getId());
                    editor.putLong(context.getString(R.string.config_simulado_ativo_data_inicio), simulado.getDataHoraInicio() != null ? simulado.getDataHoraInicio().getTimeInMillis() : 0);
                    editor.putLong(context.getString(R.string.config_simulado_ativo_data_inicio_cronometro), simulado.getDataInicioCronometro() != null ? simulado.getDataInicioCronometro().getTimeInMillis() : 0);
                    editor.putLong(context.getString(R.string.config_simulado_ativo_duracao), simulado.getDuracao() != null ? simulado.getDuracao().getTotalEmMilisegundos() : 0);
                    editor.putBoolean(context.getString(R.string.config_simulado_ativo_esta_finalizado), simulado.getIsFinalizado());
                    editor.putInt(context.getString(R.string.config_simulado_ativo_questao_posicao), simulado.getQuestaoAtivaPosicao());

                }
                // commit writes synchronously, so the preferences are on disk before the database
                // update and before the method returns.
                editor.commit();
            }

            //Atualiza o simulado na Base de dados
            new SimuladoBus(context).Atualizar(simulado);
        }

        // The memory field is updated last, after the persisted copies.
        this.simuladoAtivo = simulado;
    }

    /**
     * Computed once through SimuladoBus and then served from the cache until limparListagens.
     */
    public SimuladoResolvido getMediaDiasConsecutivos(Context context) {
        if (mediaDiasConsecutivos == null) {
            mediaDiasConsecutivos = new SimuladoBus(context).ObterMediaDiasConsecutivos();
        }
        return mediaDiasConsecutivos;
    }

    /**
     * Builds a window ending at the end of today and starting at the start of the day six days
     * earlier, which is seven calendar days inclusive; for example, a final date on day 10 gives a
     * start on day 4. The result is then cached.
     */
    public SimuladoResolvido getMediaUltimosSeteDias(Context context) {
        if (mediaUltimosSeteDias == null) {
            SimuladoBus bus = new SimuladoBus(context);

            ListaFiltro filtro = new ListaFiltro();
            filtro.setDataFinal(new DataCalendario(Calendar.getInstance()).fim());
            filtro.setDataInicio(new DataCalendario(filtro.getDataFinal().addDays(-6).inicio()));
            mediaUltimosSeteDias = bus.ObterMediaPeriodo(filtro);
        }
        return mediaUltimosSeteDias;
    }

    public ArrayList<SimuladoResolvido> getSimuladoResolvidos(Context context) {
        if (simuladoResolvidos == null) {
            // Fetched once and cached; the Listar arguments are passed through unchanged.
            simuladoResolvidos = new SimuladoBus(context).Listar(null, false);
        }
        return simuladoResolvidos;
    }


    // Método para limpar a lista de simulados listados
    public void limparListagens() {
        // Dropping all three caches makes the next getter call re-query SimuladoBus, so callers
        // use this after exams are resolved or changed.
        mediaDiasConsecutivos = null;
        mediaUltimosSeteDias = null;
        simuladoResolvidos = null;
    }

    // endregion

    public int getPaginaSelecionadaMenu() {
        return paginaSelecionadaMenu;
    }

    public void setPaginaSelecionadaMenu(int paginaSelecionadaMenu) {
        this.paginaSelecionadaMenu = paginaSelecionadaMenu;
    }

    public ConfiguracoesGerais getConfiguracoesGerais() {
     return configuracoesGerais;
    }

    /**
     * Persists first, then replaces the in-memory copy.
     */
    public void setConfiguracoesGerais(ConfiguracoesGerais configuracoes, Context context) {
        SimuladoJaDadosDispositivo.getInstance().setConfiguracoesGerais(configuracoes, context);
        this.configuracoesGerais = configuracoes;
    }

    public boolean isPossuiAtualizacaoPRO() {
        if(isTestando)
            possuiAtualizacaoPRO = SimuladoJaTeste.getInstance().isPossuiAtualizacaoPRO();
        return possuiAtualizacaoPRO;
    }

    /**
     * The field is assigned before branching because exibirBannerRodape re-reads it. false with
     * consent resumes and shows the banner; false without consent requests consent; true pauses
     * the banner and, since PRO is now set, hides both footers.
     */
    public void setPossuiAtualizacaoPRO(boolean possuiAtualizacaoPRO) {
        this.possuiAtualizacaoPRO = possuiAtualizacaoPRO;

        if (!possuiAtualizacaoPRO) {
            if(gdprConsentimentoAceito) {
                recarregarExibirBannerRodape(true);
            }

            else
            {
                carregarConsentimentoGDPRAnuncio();
            }
        }
        else {
            exibirBannerRodape(false);
        }
    }

    /**
     * Depends on contextApp, so it is only meaningful after iniciarAplicacao.
     */
    public void carregarConsentimentoGDPRAnuncio()
    {
        UtilitarioAplicacao.getInstance().consentimentoGdpr(contextApp);
    }

    /**
     * Attaches the shared AdView to the registered page footer if one exists, else to the
     * application footer, then loads the banner and an interstitial; PRO users skip all of it.
     */
    public void carregarBanners()
    {
        if(!isPossuiAtualizacaoPRO()) {
            if(getLnRodapeAnuncioPagina() != null)
                adicionarAnuncioRodape(getLnRodapeAnuncioPagina());
            else
                adicionarAnuncioRodape();

            // Clearing the cached request makes carregarBannerRodape build a new one that reflects
            // the current personalized-ads consent.
            adRequest = null;
            //Carregando o banner da aplicação
            getInstance().carregarBannerRodape();
            getInstance().carregarBannerFullscreen(contextApp);
        }
    }

    public static final String ESTATISTICA_PAGINA = "EstatisticaPaginaSimuladoJaAplicacao";
    public static final String SIMULADO_SELECIONADO = "SimuladoSelecionadoSimuladoJaAplicacao";
    public static final String SIMULADO_QUESTAO = "SimuladoQuestaoSimuladoJaAplicacao";
    public static final String SIMULADO_IS_VISUALIZANDO = "SimuladoIsVisualizandoSimuladoJaAplicacao";

    /**
     * Attaches a listener that keeps falhouCarregarBanner current; passing null just stores null
     * without a listener.
     */
    public void setAdView(AdView adView) {
        this.adView = adView;

        if (this.adView != null) {
            adView.setAdListener(new AdListener() {
                String TAG= "[SimuladoJa][Inicializar]";

                @Override
                public void onAdLoaded() {

                    // Code to be executed when an ad finishes loading.
                    Log.e(TAG, "Admob-Google-onAdLoaded");
                    // A successful load clears the failure flag so recarregarBannerRodape stops
                    // issuing retries.
                    falhouCarregarBanner = false;
                }

                @Override
                public void onAdFailedToLoad(LoadAdError adError)
                {

                    // Failure details are only logged; the flag set below makes the next
                    // recarregarBannerRodape retry with the cached request.
                    String errorMessage=adError.getMessage();
                    ResponseInfo info=adError.getResponseInfo();

                    Log.d("Ads",adError.toString());
                    Log.i("Admob", "onAdFailedToLoad: " + adError.toString() + " Cause: " + errorMessage + " mensagem: " + errorMessage + " info: " + info);

                    // Code to be executed when an ad request fails.
                    falhouCarregarBanner = true;
                }

                @Override
                public void onAdOpened() {
                    // Opening the ad also counts as success and clears the failure flag.
                    Log.i("Admob", "onAdOpened");
                    Log.e(TAG, "Admob-Google-onAdOpened");

                    // Code to be executed when an ad opens an overlay that
                    // covers the screen.
                    falhouCarregarBanner = false;
                }

                // Closing only logs and leaves the failure flag unchanged.
                @Override
                public void onAdClosed() {
                    Log.i("Admob", "onAdClosed");
                    Log.e(TAG, "Admob-Google-onAdClosed");
                    // Code to be executed when the user is about to return
                    // to the app after tapping on an ad.
                }
            });
        }
    }

    /**
     * Can return null before carregarAnuncioRodapeInicializacao has run or after it failed; the
     * null case is logged.
     */
    public AdView getAdView() {
        if(adView == null)
            Log.i("[Simulado][Inicializar]", "Adview-nulo");
        return adView;

    }

    private String getErrorReason(int errorCode) {
        String errorReason = "";
        switch (errorCode) {
            case AdRequest.ERROR_CODE_INTERNAL_ERROR:
                errorReason = "Internal error";

                break;
            case AdRequest.ERROR_CODE_INVALID_REQUEST:
                errorReason = "Invalid request";
                break;
            case AdRequest.ERROR_CODE_NETWORK_ERROR:
                errorReason = "Network Error";
                break;
            case AdRequest.ERROR_CODE_NO_FILL:
                errorReason = "No fill";
                break;
        }
        return errorReason;
    }

    public void setLnRodapeAnuncioAplicacao(LinearLayout layout)
    {
        lnRodapeAnuncioAplicacao = layout;
    }

    public LinearLayout getLnRodapeAnuncioAplicacao()
    {
        return lnRodapeAnuncioAplicacao;
    }

    public LinearLayout getLnRodapeAnuncioPagina() {
        return lnRodapeAnuncioPagina;
    }

    public void setLnRodapeAnuncioPagina(LinearLayout layout) {
        lnRodapeAnuncioPagina = layout;
    }

    /**
     * With no layout the ad goes to the application footer.
     */
    public void adicionarAnuncioRodape()
    {
       adicionarAnuncioRodape(null);
    }

    /**
     * Does nothing without an AdView. It always detaches the ad from both footers first so it has
     * no parent. A null layout means the application footer, and the page footer is forgotten. A
     * non-null layout receives the ad and becomes the page footer. Any exception detaches the ad
     * again, and it is reported to Crashlytics only when it has a message.
     */
    public void adicionarAnuncioRodape(LinearLayout layout)
    {
        try {
            Log.i("Admob", "adicionarAnuncioRodape - inicio");
            if (adView != null) {
                // Detaching first avoids adding a view that still has a parent, which Android
                // rejects.
                removerTodosAnunciosRodape();

                if(layout == null) {
                    if (getLnRodapeAnuncioAplicacao() != null) {
                        getLnRodapeAnuncioAplicacao().addView(getInstance().getAdView());
                        Log.i("Admob", "getLnRodapeAnuncioAplicacao");
                    }
                    // Forgetting the page footer makes carregarBanners choose the application
                    // footer next time.
                    setLnRodapeAnuncioPagina(null);
                }
                else {
                    layout.addView(getInstance().getAdView());
                    // Remembered so carregarBanners and the show/hide methods target this layout
                    // later.
                    setLnRodapeAnuncioPagina(layout);
                    Log.i("Admob", "getLnRodapeAnuncioPagina");
                }
            }
            Log.i("Admob", "adicionarAnuncioRodape - fim");
        }catch (Exception e)
        {
            Log.i("Admob", "adicionarAnuncioRodape - Exception");
            // Leaves the ad unattached rather than half-attached after a failure.
            getInstance().removerTodosAnunciosRodape();
            if ( e.getMessage() != null) {
                FirebaseCrashlytics.getInstance().log("adicionarAnuncioRodape Exception: " + e.getMessage());
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }
    }

    public void removerTodosAnunciosRodape() {
            // The event is posted even when there is no AdView, so subscribers are notified on
            // every call.
            EventBus.getDefault().post(new AdmobRemoverAnuncioEvent());
            if (getAdView() != null) {
                // The page footer is detached and forgotten, while the application footer is
                // detached but kept so the ad can return to it.
                if (getLnRodapeAnuncioPagina() != null) {
                    getLnRodapeAnuncioPagina().removeView(getAdView());
                    setLnRodapeAnuncioPagina(null);
                }
                if (getLnRodapeAnuncioAplicacao() != null) {
                        getLnRodapeAnuncioAplicacao().removeView(getAdView());
                }

            }
        Log.i("Admob", "removerTodosAnunciosRodape");

    }

    /**
     * Runs only while no AdView exists. It creates one with the footer unit id and an adaptive
     * size, installs the listener, then attaches and loads through carregarBanners.
     */
    public void carregarAnuncioRodapeInicializacao(FragmentActivity context)
    {
        try {
        if(adView == null) {
            Log.i("[Simulado][Inicializar]", "AprovadoAplicacao-carregarAnuncioRodapeInicializacao");
            // Creating the view inside the null check means repeated calls reuse the first AdView.
            adView = new AdView(context);
            adView.setAdUnitId(context.getString(R.string.banner_rodape));
            adView.setAdSize(getInstance().getAdSize(context));
            getInstance().setAdView(adView);

                // carregarBanners returns early for PRO users, so the view is created but not
                // attached or loaded.
                getInstance().carregarBanners();
        }
        } catch (Exception e) {
            // Resetting to null lets a later call retry creation from scratch.
            adView = null;
            getInstance().setAdView(null);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Converts the display width from pixels to density-independent units and asks for an anchored
     * adaptive banner at that width for the current orientation.
     */
    public AdSize getAdSize(FragmentActivity activity) {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // For example, 1080 px at density 2.75 gives 392.7, which the cast truncates to 392.
        int adWidth = (int) (widthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(
                /* context */ activity, adWidth);
    }

    /**
     * Loads only when the user is not PRO and has consented. The request is built once and reused
     * until carregarBanners clears it.
     */
    public void carregarBannerRodape()
    {
        if(!isPossuiAtualizacaoPRO() && gdprConsentimentoAceito) {
          Bundle extras = new Bundle();
          // Without personalized-ads consent the request carries the npa=1 network extra, which
          // asks AdMob for non-personalized ads.
          if (!gdprAnuncioPersonalizadoAceito) {
                extras.putString("npa", "1");
            }
            if(adRequest == null)
                adRequest = new AdRequest.Builder()
                        .addNetworkExtrasBundle(AdMobAdapter.class, extras).build();

            // With no AdView the request is still built and cached, but nothing loads.
            if (adView != null)
                adView.loadAd(adRequest);

            // Shows and resumes the footers; because loading is asynchronous, the failure flag it
            // checks still reflects earlier attempts, so a previous failure triggers one more load
            // here.
            recarregarExibirBannerRodape(true);
        }
    }

    /**
     * Retries only after a reported failure, reusing the cached adRequest, and only for consenting
     * non-PRO users.
     */
    public void recarregarBannerRodape()
    {
        if(!isPossuiAtualizacaoPRO() && gdprConsentimentoAceito) {

            if (adView != null && falhouCarregarBanner) {
                adView.loadAd(adRequest);
            }
        }
    }

    /**
     * Does not check PRO or consent itself; callers gate it. Showing retries a failed load,
     * resumes the view and makes both footers visible. Hiding pauses it and collapses both with
     * GONE. Without an AdView nothing changes, including bannerRodapeExibido.
     */
    public void recarregarExibirBannerRodape(boolean exibir) {
        if (getInstance().getAdView() != null) {
            if (exibir) {
                getInstance().recarregarBannerRodape();
                getInstance().getAdView().resume();
                Log.i("MenuAplicacao", "recarregarExibirBannerRodape adview-resume");
                if (getInstance().getLnRodapeAnuncioAplicacao() != null)
                    getInstance().getLnRodapeAnuncioAplicacao().setVisibility(View.VISIBLE);
                if (getInstance().getLnRodapeAnuncioPagina() != null)
                    getInstance().getLnRodapeAnuncioPagina().setVisibility(View.VISIBLE);
                bannerRodapeExibido = true;
            } else {
                getInstance().getAdView().pause();
                if (getInstance().getLnRodapeAnuncioAplicacao() != null)
                    getInstance().getLnRodapeAnuncioAplicacao().setVisibility(View.GONE);
                if (getInstance().getLnRodapeAnuncioPagina() != null)
                    getInstance().getLnRodapeAnuncioPagina().setVisibility(View.GONE);
                bannerRodapeExibido = false;
            }
        }
    }

    /**
     * Shows only when not PRO, consent is given and exibir is true; every other case pauses the
     * ad. The footers are hidden only for PRO users. For example, exibir true without consent
     * pauses the ad but leaves footer visibility unchanged.
     */
    public void exibirBannerRodape(boolean exibir) {
        if (!getInstance().isPossuiAtualizacaoPRO() && gdprConsentimentoAceito && exibir) {
            if (getInstance().getAdView() != null) {
                getInstance().recarregarBannerRodape();
                getInstance().getAdView().resume();
                Log.i("MenuAplicacao", "exibirBannerRodape adview-resume");
                if (getInstance().getLnRodapeAnuncioAplicacao() != null)
                    getInstance().getLnRodapeAnuncioAplicacao().setVisibility(View.VISIBLE);
                if (getInstance().getLnRodapeAnuncioPagina() != null)
                    getInstance().getLnRodapeAnuncioPagina().setVisibility(View.VISIBLE);
                bannerRodapeExibido = true;
            }
        } else {
            if (getInstance().getAdView() != null) {
                getInstance().getAdView().pause();
                if (getInstance().isPossuiAtualizacaoPRO()) {
                    if (getInstance().getLnRodapeAnuncioAplicacao() != null)
                        getInstance().getLnRodapeAnuncioAplicacao().setVisibility(View.GONE);
                    if (getInstance().getLnRodapeAnuncioPagina() != null)
                        getInstance().getLnRodapeAnuncioPagina().setVisibility(View.GONE);
                }
                bannerRodapeExibido = false;
            }
        }
    }

    /**
     * Reads device storage only while the cached value is the -1 sentinel.
     */
    public int getQuantidadePaginaAcessadasBanner(Context context) {

        if(quantidadePaginaAcessadasBanner == -1)
            quantidadePaginaAcessadasBanner = SimuladoJaDadosDispositivo.getInstance().getQuantidadePaginasAcessadas(context);

        return quantidadePaginaAcessadasBanner;
    }

    /**
     * Persists and caches the new count; mostrarBannerFullscreen passes 0 here after showing an
     * interstitial.
     */
    public void setQuantidadePaginaAcessadasBanner(int quantidade, Context context) {
        SimuladoJaDadosDispositivo.getInstance().setQuantidadePaginasAcessadas(quantidade, context);
        quantidadePaginaAcessadasBanner = quantidade;
    }

    /**
     * Goes through the getter so a -1 cache is loaded before incrementing; for example, a stored
     * count of 4 is written back and cached as 5.
     */
    public void acrescentarUmaPaginaAcessadasBanner(Context context)
    {
        int quantidadeAtual = getQuantidadePaginaAcessadasBanner(context);
        SimuladoJaDadosDispositivo.getInstance().setQuantidadePaginasAcessadas(++quantidadeAtual, context);
        quantidadePaginaAcessadasBanner = quantidadeAtual;
    }

    /**
     * Skips loading without a context, for PRO users, without consent or without a connection.
     * Otherwise it starts an asynchronous load whose callback fills or clears bannerFullscreen.
     */
    public  void carregarBannerFullscreen(Context context) {
        if (context == null || getInstance().isPossuiAtualizacaoPRO()
                 || !gdprConsentimentoAceito || !UtilitarioAplicacao.getInstance().isConectado(context)) {
            return;
        }

            Bundle extras = new Bundle();
            if (!gdprAnuncioPersonalizadoAceito) {
                extras.putString("npa", "1");
            }
            // A local request, separate from the cached banner adRequest, so interstitial loads
            // never change the footer's request.
            AdRequest adRequest = new AdRequest.Builder()
                .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                    .build();

            // Uses the fullscreen unit id from resources; a failed load leaves bannerFullscreen
            // null, so the next show attempt triggers another load.
            InterstitialAd.load(context,context.getString(R.string.banner_fullscreen), adRequest,
        new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {
                // The interstitialAd reference will be null until
                // an ad is loaded.
                bannerFullscreen = interstitialAd;
                Log.i("Admob", "onAdLoaded");
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                Log.d("Admob", loadAdError.toString());
                // Handle the error
                bannerFullscreen = null;
            }
        });
    }

    /**
     * Shows whenever an ad is ready, without the page-count threshold.
     */
    public void mostrarBannerFullscreen(Activity activity) {
        mostrarBannerFullscreen(activity, false);
    }

    /**
     * With an ad ready and the check on, it waits until the page count reaches
     * BANNER_QUANTIDADE_PAGINAS_ACESSADAS. For example, with a threshold of 5, a count of 3
     * returns and keeps the ad, while a count of 5 shows it and resets the count to 0. With no ad
     * ready it starts a load for a later call.
     */
    public void mostrarBannerFullscreen(Activity activity, boolean verificarQuantidadePagina) {
        if(getInstance().isPossuiAtualizacaoPRO()
         || !gdprConsentimentoAceito  || !UtilitarioAplicacao.getInstance().isConectado(activity))
            return;

        if (bannerFullscreen != null) {
            if (verificarQuantidadePagina) {
                int quantidadePaginaAcessada = getInstance().getQuantidadePaginaAcessadasBanner(activity);

                // Returning here keeps the loaded ad for a later, qualifying call.
                if (quantidadePaginaAcessada < SimuladoJaConfiguracao.getInstance().BANNER_QUANTIDADE_PAGINAS_ACESSADAS)
                    return;
            }
            //Inicializar a contagem de página Acessada
            getInstance().setQuantidadePaginaAcessadasBanner(0, activity);
            // The counter is reset before showing so the next interstitial again needs the full
            // number of page visits.
            bannerFullscreen.show(activity);
            // A shown interstitial can't be shown again, so the next call loads a new one.
            bannerFullscreen = null;
            //Carregar um novo banner para a próxima chamada
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    // Runs 10000 ms (10 s) later on the Handler's looper, which is the calling
                    // thread's, and goes through the same PRO, consent and connection checks.
                    getInstance().carregarBannerFullscreen(activity);
                }
            }, 10000);
        }
        else {
            // No ad was ready, so this call shows nothing and only starts a load.
            getInstance().carregarBannerFullscreen(activity);
        }
    }

    /**
     * No state is kept here; the list comes straight from SimuladoJaConfiguracao.
     */
    public ArrayList<PaginaPeriodo> getPaginasEstatisticas() {
      return SimuladoJaConfiguracao.getInstance().getPaginasEstatisticas();
    }

    public FiltroSimuladoQuestao getFiltroSimuladoQuestao() {return filtroSimuladoQuestao; }
    public void setFiltroSimuladoQuestao(FiltroSimuladoQuestao filtro, Context context)
    {
        // Memory is updated before persisting, so the new filter is visible immediately even while
        // it is being stored.
        filtroSimuladoQuestao = filtro;
        SimuladoJaDadosDispositivo.getInstance().setFiltroSimuladoQuestao(filtro, context);
    }
    // ********** Configuração GCM ************** //
    // region  Arquivos para gerenciamento do GCM
    public void setGCMRegistrationId(String registrationId, Context context)
    {
         // The GCM registration methods keep no state in this class; each forwards directly to
         // SimuladoJaDadosDispositivo with the given context.
         SimuladoJaDadosDispositivo.getInstance().setGCMRegistrationId(registrationId, context);
    }
    public String getGCMRegistrationId(Context context)
    {
        return SimuladoJaDadosDispositivo.getInstance().getGCMRegistrationId(context);
    }

    public Boolean configurarRegistrationIdGCM(Context context) {
        return SimuladoJaDadosDispositivo.getInstance().configurarRegistrationIdGCM(context);
    }

    public boolean getGCMStatus(Context context) {
        return SimuladoJaDadosDispositivo.getInstance().getGCMStatus(context);
    }

    public void setGCMOldRegistrationId(String registrationId, Context context)
    {
        SimuladoJaDadosDispositivo.getInstance().setGCMOldRegistrationId(registrationId, context);
    }
    public void setGCMRegistrationIdAtualizado(Context context)
    { SimuladoJaDadosDispositivo.getInstance().setGCMRegistrationIdAtualizado(context);}

    // endregion

}
