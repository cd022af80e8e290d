/*
 * Holds app-wide parameters as static fields. iniciarAplicacao fills them from Android resources,
 * registers two of them as Firebase Remote Config defaults and builds the statistics page list.
 * configurarRemoteConfig later overwrites the two interstitial values with fetched remote values,
 * but only once both fetch and activate succeed. The static remoteConfig is assigned only when
 * getInstance creates the singleton, which is why getInstance is called, with its result ignored,
 * before each use of remoteConfig. iniciarAplicacao must run before configurarRemoteConfig so that
 * the defaults hold the resource values.
 */
package com.velreno.simuladoja_concursos.aplicacao;

import android.content.Context;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.velreno.simuladoja_concursos.R;
import com.velreno.simuladoja_concursos.models.entities.PaginaPeriodo;

import java.util.ArrayList;
import java.util.HashMap;

public class SimuladoJaConfiguracao {

    //region ### Padroes e Base ###
    private static SimuladoJaConfiguracao _instance;
    /**
     * Set only inside getInstance on first creation; it stays null if
     * FirebaseRemoteConfig.getInstance throws there.
     */
    public static FirebaseRemoteConfig remoteConfig;
    /**
     * Guards configurarRemoteConfig so that the fetch starts at most once per process, whether or
     * not it succeeds.
     */
    private boolean isCarregadoRemoteConfig = false;
    //endregion

    //region ### Parametorizações ###

    //Filtros de simulado
    public static boolean SIMULADO_FILTRO_NIVEL_EXIBIR;
    public static boolean SIMULADO_FILTRO_BANCA_EXIBIR;
    public static boolean SIMULADO_FILTRO_ORGAO_EXIBIR;
    public static boolean SIMULADO_FILTRO_ANO_EXIBIR;
    public static boolean SIMULADO_FILTRO_CARGO_EXIBIR;
    public static boolean SIMULADO_FILTRO_MATERIAS_EXIBIR;

    //Facebook
    public static boolean FACEBOOK_EXIBIR;

    //Alarme
    public static boolean SIMULADO_FILTRO_ALARME_EXIBIR;
    /**
     * iniciarAplicacao overwrites this initializer and those of the question and page-count fields
     * below from resources; the initial values only apply until it has run.
     */
    public static String ALARME_DEFINIDO_PADRAO = "1h";

    //Questoes
    public static int QUESTOES_QUANTIDADE_PADRAO = 40;
    public static int QUESTOES_QUANTIDADE_MAXIMA_PADRAO = 180;

    //Interstitial
    public static int BANNER_QUANTIDADE_PAGINAS_ACESSADAS = 15;
    /**
     * No resource supplies this value, so it stays true until Remote Config provides one.
     */
    public static boolean BANNER_EXIBIR_AO_CONCLUIR_SIMULADO = true;
    //endregion

    //region ### Modelos de Views ###
    private ArrayList<PaginaPeriodo> paginasEstatisticas;
    //endregion

    private SimuladoJaConfiguracao() {
    }

    public static SimuladoJaConfiguracao getInstance() {
        // Lazy creation without locking. If FirebaseRemoteConfig.getInstance throws, the exception
        // is only logged; _instance is already set, so later calls return it without assigning
        // remoteConfig again.
        if (_instance == null) {
            try {
                _instance = new SimuladoJaConfiguracao();
                remoteConfig = FirebaseRemoteConfig.getInstance();
                _instance.isCarregadoRemoteConfig = false;
            } catch (Exception ex){
                Log.i("[Simulado][Inicializar]","SimuladoJaConfiguracao-" + ex.getMessage());
            }
        }

        return _instance;
    }

    public void iniciarAplicacao(Context context) {
        SIMULADO_FILTRO_NIVEL_EXIBIR = context.getResources().getBoolean(R.bool.simulado_filtro_nivel_exibir);
        SIMULADO_FILTRO_BANCA_EXIBIR = context.getResources().getBoolean(R.bool.simulado_filtro_banca_exibir);
        SIMULADO_FILTRO_ORGAO_EXIBIR = context.getResources().getBoolean(R.bool.simulado_filtro_orgao_exibir);
        SIMULADO_FILTRO_ANO_EXIBIR = context.getResources().getBoolean(R.bool.simulado_filtro_ano_exibir);
        SIMULADO_FILTRO_CARGO_EXIBIR = context.getResources().getBoolean(R.bool.simulado_filtro_cargo_exibir);
        SIMULADO_FILTRO_MATERIAS_EXIBIR = context.getResources().getBoolean(R.bool.simulado_filtro_materia_exibir);

        SIMULADO_FILTRO_ALARME_EXIBIR = context.getResources().getBoolean(R.bool.alarme_exibir);
        FACEBOOK_EXIBIR = context.getResources().getBoolean(R.bool.facebook_exibir);

        ALARME_DEFINIDO_PADRAO = context.getResources().getString(R.string.alarme_definido_padrao);

        QUESTOES_QUANTIDADE_PADRAO = context.getResources().getInteger(R.integer.questoes_quantidade_padrao);
        QUESTOES_QUANTIDADE_MAXIMA_PADRAO = context.getResources().getInteger(R.integer.questoes_quantidade_maxima_padrao);

        BANNER_QUANTIDADE_PAGINAS_ACESSADAS = context.getResources().getInteger(R.integer.banner_quantidade_paginas_acessadas);

        //Remote Config
        SimuladoJaConfiguracao.getInstance();
        // An empty builder, so Remote Config keeps its default fetch settings.
        remoteConfig.setConfigSettingsAsync(
                new FirebaseRemoteConfigSettings.Builder()
                        .build());

        // Called after the resource values are loaded, so the page-count default is the resource
        // integer rather than the field initializer 15.
        setValoresPadraoFirebaseConfig();

        //Cria as páginas da estatistica
        carregarPaginasEstatistica(context);
    }

    private void setValoresPadraoFirebaseConfig(){
        HashMap<String,Object> valoresPadrao = new HashMap<String,Object>();
        // These keys must match the ones read in configurarRemoteConfig; when the server has no
        // value for a key, the value set here is returned instead.
        valoresPadrao.put("interstitial_quantidade_paginas_acessadas",BANNER_QUANTIDADE_PAGINAS_ACESSADAS);
        valoresPadrao.put("interstitial_mostrar_concluir_simulado",BANNER_EXIBIR_AO_CONCLUIR_SIMULADO);

        SimuladoJaConfiguracao.getInstance();
        remoteConfig.setDefaultsAsync(valoresPadrao);
    }

    /**
     * Uses the activity-scoped addOnSuccessListener overload, so the callbacks are tied to the
     * given activity's lifecycle. The flag is set before fetching, so a failed fetch is not
     * retried in the same process.
     */
    public void configurarRemoteConfig(AppCompatActivity context) {
        if(!isCarregadoRemoteConfig) {
            isCarregadoRemoteConfig = true;

            SimuladoJaConfiguracao.getInstance();
            remoteConfig.fetch()
                    .addOnSuccessListener(context, new OnSuccessListener<Void>() {
                        @Override
                        public void onSuccess(Void aVoid) {
                            //Se carregou busca os valores do Firebase Console...
                            SimuladoJaConfiguracao.getInstance();
                            // activate() is asynchronous, so the values are read once it has
                            // finished.
                            remoteConfig.activate().addOnSuccessListener(context, new OnSuccessListener<Boolean>() {
                                @Override
                                public void onSuccess(Boolean ativado) {
                                    SimuladoJaConfiguracao.getInstance();
                                    // getLong is narrowed to int. The static fields are replaced
                                    // only after activate succeeds, and every later reader sees
                                    // the remote values.
                                    SimuladoJaConfiguracao.BANNER_QUANTIDADE_PAGINAS_ACESSADAS = (int) SimuladoJaConfiguracao.remoteConfig.getLong("interstitial_quantidade_paginas_acessadas");
                                    SimuladoJaConfiguracao.getInstance();
                                    SimuladoJaConfiguracao.BANNER_EXIBIR_AO_CONCLUIR_SIMULADO = SimuladoJaConfiguracao.remoteConfig.getBoolean("interstitial_mostrar_concluir_simulado");
                                }
                            });
                        }
                    });
        }
    }

    public void carregarPaginasEstatistica(Context context) {
        // Replaces the list on each call. The three pages get positions 0, 1 and 2, matching their
        // order in the list, with titles taken from string resources.
        this.paginasEstatisticas = new ArrayList<>();

        PaginaPeriodo pgSemana = new PaginaPeriodo();
        pgSemana.setPosicaoPagina(0);
        pgSemana.setTipoPeriodo(2);
        pgSemana.setTitulo(context.getString(R.string.periodo_semana));
        this.paginasEstatisticas.add(pgSemana);

        PaginaPeriodo pgMes = new PaginaPeriodo();
        pgMes.setPosicaoPagina(1);
        pgMes.setTipoPeriodo(3);
        pgMes.setTitulo(context.getString(R.string.periodo_mes));
        this.paginasEstatisticas.add(pgMes);

        PaginaPeriodo pgTotal = new PaginaPeriodo();
        pgTotal.setPosicaoPagina(2);
        pgTotal.setTipoPeriodo(5);
        pgTotal.setTitulo(context.getString(R.string.periodo_total));
        this.paginasEstatisticas.add(pgTotal);
    }

    //#################################### Getters / Setters ####################################//
    //region ### Getters / Setters ###
    public ArrayList<PaginaPeriodo> getPaginasEstatisticas() {
        // Returns the live list, which is null until carregarPaginasEstatistica has run.
        return paginasEstatisticas;
    }

    public void setPaginasEstatisticas(ArrayList<PaginaPeriodo> paginasEstatisticas) {
        this.paginasEstatisticas = paginasEstatisticas;
    }
    //endregion
}
