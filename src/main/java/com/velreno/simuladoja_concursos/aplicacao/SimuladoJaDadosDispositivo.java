/*
 * Persists device-local state in private SharedPreferences files: the active user id, general
 * settings, a page-access counter for banners, the question filter and the GCM registration id.
 * Each loader starts from a new entity and overlays the stored values, passing the entity's own
 * getter as the fallback, so keys never saved keep their defaults. Each saver writes the same keys
 * and calls commit, which writes synchronously. With a null context, loaders return defaults and
 * savers do nothing. For GCM, setGCMRegistrationId records the new id, the previous id and a
 * pending flag, and configurarRegistrationIdGCM reads these to decide whether to send the id to
 * the server.
 */
package com.velreno.simuladoja_concursos.aplicacao;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import com.velreno.simuladoja_concursos.R;
import com.velreno.simuladoja_concursos.models.entities.ConfiguracoesGerais;
import com.velreno.simuladoja_concursos.models.entities.FiltroSimuladoQuestao;
import com.velreno.simuladoja_concursos.models.entities.Usuario;
import com.velreno.simuladoja_concursos.service.ws.GCMAtualizarRegistroTask;
import com.velreno.simuladoja_concursos.service.ws.entities.GCMRegistro;

/**
 * Classe responsável por carregar e salvar os dados do dispositivo
 *      ex.:
 *          usuario ativo,
 *          configuracoes gerais,
 *          filtro do simulado,
 *          registro GCM
 */
public class SimuladoJaDadosDispositivo {

    private static SimuladoJaDadosDispositivo _instance;

    private SimuladoJaDadosDispositivo() {  }

    /**
     * Protected, so only classes in this package, such as SimuladoJaApplication, can reach the
     * store; the instance is created lazily without locking.
     */
    protected static SimuladoJaDadosDispositivo getInstance(){
        if(_instance == null)
            _instance = new SimuladoJaDadosDispositivo();

        return _instance;
    }

    protected Usuario getUsuarioAtivo(Context context) {
        // The id of a new Usuario is the fallback, so when no id has been saved the result carries
        // whatever id Usuario starts with.
        Usuario usuario = new Usuario();

        if(context != null) {
            SharedPreferences preferences = context
                    .getSharedPreferences(context.getString(R.string.config_preferences_usuario), Context.MODE_PRIVATE);
            usuario.setId(
                    preferences.getString(
                            context.getString(R.string.config_usuario_id),
                            usuario.getId()));
        }

        return usuario;
    }

    /**
     * Stores only the user id; no other Usuario field is persisted here.
     */
    protected void setUsuarioAtivo(Usuario usuario, Context context) {
        if(context != null) {
            SharedPreferences preferences = context
                    .getSharedPreferences(context.getString(R.string.config_preferences_usuario), Context.MODE_PRIVATE);

            if(preferences != null){
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString(context.getString(R.string.config_usuario_id),  usuario.getId());
                // commit writes synchronously on the calling thread, and its boolean result is
                // ignored.
                editor.commit();
            }
        }
    }

    //Compartilhar Facebook, Barulhos + Receber Notificacoes
    protected ConfiguracoesGerais carregarConfiguracoesGerais(Context context, ConfiguracoesGerais config){
        // A caller-supplied config supplies the defaults for keys not yet saved; null means the
        // defaults of a fresh ConfiguracoesGerais.
        if(config == null) config = new ConfiguracoesGerais();

        if(context != null) {
            SharedPreferences preferences = context
                    .getSharedPreferences(context.getString(R.string.config_preferences_aplicativo), Context.MODE_PRIVATE);

            // Each key name comes from a string resource, so renaming a resource moves the value
            // to a new key, and the previously saved value is no longer read.
            config.setIsCompartilharFacebook(preferences.getBoolean(
                    context.getString(R.string.config_aplicativo_compartilhar_facebook),
                    config.getIsCompartilharFacebook()));

            // The sound is stored as the Uri's string form and parsed back, which is why the
            // default Uri is converted to a string to serve as the fallback.
            config.setNotificacaoMusica(Uri.parse(
                    preferences.getString(
                            context.getString(R.string.config_aplicativo_notificacao_musica),
                            config.getNotificacaoMusica().toString())));

            config.setNotificacaoSomLigado(preferences.getBoolean(
                    context.getString(R.string.config_aplicativo_notificacao_som_ligado),
                    config.getNotificacaoSomLigado()));

            config.setNotificacaoVibrarLigado(preferences.getBoolean(
                    context.getString(R.string.config_aplicativo_notificacao_vibrar_ligado),
                    config.getNotificacaoVibrarLigado()));

            config.setNotificacaoReceberLigado(preferences.getBoolean(
                    context.getString(R.string.config_aplicativo_notificacao_receber_ligado),
                    config.getNotificacaoReceberLigado()));
        }

        return config;
    }

    /**
     * Writes all five settings together into the same preference file that
     * carregarConfiguracoesGerais reads.
     */
    protected void setConfiguracoesGerais(ConfiguracoesGerais config, Context context) {
        if(context != null) {
            SharedPreferences preferences = context
                    .getSharedPreferences(context.getString(R.string.config_preferences_aplicativo), Context.MODE_PRIVATE);
            if (preferences != null) {
                SharedPreferences.Editor editor = preferences.edit();
                editor.putBoolean(context.getString(R.string.config_aplicativo_compartilhar_facebook), config.getIsCompartilharFacebook());
                editor.putString(context.getString(R.string.config_aplicativo_notificacao_musica), config.getNotificacaoMusica().toString());
                editor.putBoolean(context.getString(R.string.config_aplicativo_notificacao_som_ligado), config.getNotificacaoSomLigado());
                editor.putBoolean(context.getString(R.string.config_aplicativo_notificacao_vibrar_ligado), config.getNotificacaoVibrarLigado());
                editor.putBoolean(context.getString(R.string.config_aplicativo_notificacao_receber_ligado), config.getNotificacaoReceberLigado());
                editor.commit();
            }
        }
    }

    //Banners
    protected int getQuantidadePaginasAcessadas(Context context){
        if(context != null) {
            SharedPreferences preferences = context
                    .getSharedPreferences(context.getString(R.string.config_preferences_banner), Context.MODE_PRIVATE);
            // Kept in its own banner preference file, separate from the user, settings, filter and
            // GCM files.
            return preferences.getInt(context.getString(R.string.config_banner_quant_paginas_acessadas), 0);
        }
        return 0;
    }

    /**
     * Overwrites the stored counter; any increment or reset is left to the caller.
     */
    protected void setQuantidadePaginasAcessadas(int quantidade, Context context) {
        if(context != null) {
            SharedPreferences preferences = context
                    .getSharedPreferences(context.getString(R.string.config_preferences_banner), Context.MODE_PRIVATE);
            if (preferences != null) {
                SharedPreferences.Editor editor = preferences.edit();
                editor.putInt(context.getString(R.string.config_banner_quant_paginas_acessadas), quantidade);
                editor.commit();
            }
        }
    }

    //Filtro do Simulado Questões
    protected FiltroSimuladoQuestao getFiltroSimuladoQuestao(Context context){
        FiltroSimuladoQuestao filtro = new FiltroSimuladoQuestao();

        if(context != null) {
            SharedPreferences preferences = context
                    .getSharedPreferences(context.getString(R.string.config_preferences_filtro_sim_questao), Context.MODE_PRIVATE);

            filtro.setQuantidadeDefinidaUsuario(preferences.getInt(
                    context.getString(R.string.config_preferences_filtro_sim_questao_qtde_questoes),
                    filtro.getQuantidadeDefinidaUsuario()));

            filtro.setNiveisNaoSelecionadosChaves(preferences.getString(
                    context.getString(R.string.config_preferences_filtro_sim_questao_niveis),
                    filtro.getNiveisNaoSelecionadosChavesTexto()));

            filtro.setBancasNaoSelecionadasIds(preferences.getString(
                    context.getString(R.string.config_preferences_filtro_sim_questao_bancas),
                    filtro.getBancasNaoSelecionadasIdsTexto()));

            filtro.setOrgaosNaoSelecionadosIds(preferences.getString(
                    context.getString(R.string.config_preferences_filtro_sim_questao_orgaos),
                    filtro.getOrgaosNaoSelecionadosIdsTexto()));

            filtro.setCargosNaoSelecionadosIds(preferences.getString(
                    context.getString(R.string.config_preferences_filtro_sim_questao_cargos),
                    filtro.getCargosNaoSelecionadosIdsTexto()));

            filtro.setAnosNaoSelecionadosIds(preferences.getString(
                    context.getString(R.string.config_preferences_filtro_sim_questao_anos),
                    filtro.getAnosNaoSelecionadosIdsTexto()));

            filtro.setMateriasNaoSelecionadasIds(preferences.getString(
                    context.getString(R.string.config_preferences_filtro_sim_questao_materias),
                    filtro.getMateriasNaoSelecionadasIdsTexto()));


            // The content-filtering flag is restored with the filter's own default when the key is
            // absent.
            filtro.setFiltrarPorConteudo(preferences.getBoolean(
                    context.getString(R.string.config_preferences_filtro_sim_filtrar_por_conteudo),
                    filtro.getFiltrarPorConteudo()));
        }

        return filtro;
    }

    /**
     * Mirror of getFiltroSimuladoQuestao: it writes the same eight keys, each through the getter
     * the loader falls back on, so a saved filter reloads to the same values.
     */
    protected void setFiltroSimuladoQuestao(FiltroSimuladoQuestao filtro, Context context) {
        if(context != null) {
            SharedPreferences preferences = context
                    .getSharedPreferences(context.getString(R.string.config_preferences_filtro_sim_questao), Context.MODE_PRIVATE);

            if(preferences != null){
                SharedPreferences.Editor editor = preferences.edit();
                editor.putInt(context.getString(R.string.config_preferences_filtro_sim_questao_qtde_questoes),  filtro.getQuantidadeDefinidaUsuario());
                editor.putString(context.getString(R.string.config_preferences_filtro_sim_questao_niveis),  filtro.getNiveisNaoSelecionadosChavesTexto());
                editor.putString(context.getString(R.string.config_preferences_filtro_sim_questao_bancas),  filtro.getBancasNaoSelecionadasIdsTexto());
                editor.putString(context.getString(R.string.config_preferences_filtro_sim_questao_orgaos),  filtro.getOrgaosNaoSelecionadosIdsTexto());
                editor.putString(context.getString(R.string.config_preferences_filtro_sim_questao_cargos),  filtro.getCargosNaoSelecionadosIdsTexto());
                editor.putString(context.getString(R.string.config_preferences_filtro_sim_questao_anos),  filtro.getAnosNaoSelecionadosIdsTexto());
                editor.putString(context.getString(R.string.config_preferences_filtro_sim_questao_materias),  filtro.getMateriasNaoSelecionadasIdsTexto());
                editor.putBoolean(context.getString(R.string.config_preferences_filtro_sim_filtrar_por_conteudo),  filtro.getFiltrarPorConteudo());
                editor.commit();
            }
        }
    }

    //GCM
    protected boolean getGCMStatus(Context context){
        if(context != null) {
            SharedPreferences preferences = context
                    .getSharedPreferences(context.getString(R.string.config_preferences_gcm), Context.MODE_PRIVATE);

            if(preferences != null) {
                // The default "" means a missing key yields an empty string, which the blank check
                // below treats as unregistered.
                String registrationId = preferences.getString(
                        context.getString(R.string.config_preferences_gcm_reg_id),
                        "");

                if((registrationId != null) && (registrationId.trim().length() > 0))
                    return true;
                else
                    return false;
            }
        }

        return false;
    }

    protected void setGCMRegistrationId(String registrationId, Context context) {
        if(context != null) {
            // Read before the new id is written, so it holds the previous value. Example: with 'a'
            // stored, a new 'b' gives old 'a'; with 'a' stored, a new 'a' gives old null.
            String oldRegistratioId = getGCMRegistrationId(context);
            if(oldRegistratioId != null && oldRegistratioId.equals(registrationId)){
                oldRegistratioId = null;
            }

            SharedPreferences preferences = context
                    .getSharedPreferences(context.getString(R.string.config_preferences_gcm), Context.MODE_PRIVATE);

            if(preferences != null) {
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString(context.getString(R.string.config_preferences_gcm_reg_id),  registrationId);

                //Set dados antigos
                editor.putString(context.getString(R.string.config_preferences_gcm_old_reg_id), oldRegistratioId);

                //Set avisar que é necessario atualizar chave do GCM
                editor.putBoolean(context.getString(R.string.config_preferences_gcm_atualiz_reg_id), true);

                // Commits the new id, the old id and the pending flag in one write; the flag is
                // set to true on every call, even when the id is unchanged.
                editor.commit();
            }
        }
    }

    /**
     * Reports the flag set by setGCMRegistrationId; it is false when never set or when the context
     * is null.
     */
    protected boolean getGCMRegistrationIdPrecisaAtualizar(Context context){
        if(context != null) {
            SharedPreferences preferences = context
                    .getSharedPreferences(context.getString(R.string.config_preferences_gcm), Context.MODE_PRIVATE);

            if(preferences != null) {
                return preferences.getBoolean(
                        context.getString(R.string.config_preferences_gcm_atualiz_reg_id),
                        false);
            }
        }

        return false;
    }

    /**
     * Clears the pending flag. configurarRegistrationIdGCM does not call this, so the flag stays
     * true until something else calls it.
     */
    protected void setGCMRegistrationIdAtualizado(Context context){
        if(context != null) {
            SharedPreferences preferences = context
                    .getSharedPreferences(context.getString(R.string.config_preferences_gcm), Context.MODE_PRIVATE);

            if(preferences != null) {
                SharedPreferences.Editor editor = preferences.edit();

                //Set avisar que NÂO é necessario atualizar chave do GCM
                editor.putBoolean(context.getString(R.string.config_preferences_gcm_atualiz_reg_id), false);

                editor.commit();
            }
        }
    }

    /**
     * Returns an empty string when no id is stored or the context is null.
     */
    protected String getGCMRegistrationId(Context context){
        if(context != null) {
            SharedPreferences preferences = context
                    .getSharedPreferences(context.getString(R.string.config_preferences_gcm), Context.MODE_PRIVATE);

            if(preferences != null) {
                return preferences.getString(
                        context.getString(R.string.config_preferences_gcm_reg_id),
                        "");
            }
        }

        return "";
    }

    /**
     * Passing null removes the key, because SharedPreferences treats a null string as a removal;
     * getGCMOldRegistrationId then returns an empty string.
     */
    protected void setGCMOldRegistrationId(String oldRegistrationId, Context context) {
        if(context != null) {
            SharedPreferences preferences = context
                    .getSharedPreferences(context.getString(R.string.config_preferences_gcm), Context.MODE_PRIVATE);

            if(preferences != null) {
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString(context.getString(R.string.config_preferences_gcm_old_reg_id),  oldRegistrationId);
                editor.commit();
            }
        }
    }

    protected String getGCMOldRegistrationId(Context context){
        if(context != null) {
            SharedPreferences preferences = context
                    .getSharedPreferences(context.getString(R.string.config_preferences_gcm), Context.MODE_PRIVATE);

            if(preferences != null) {
                return preferences.getString(
                        context.getString(R.string.config_preferences_gcm_old_reg_id),
                        "");
            }
        }

        return "";
    }

    /**
     * Sends the stored registration id to the server when one of three conditions holds: the old
     * id is not blank, the pending flag is set, or the user id is empty. If the stored id is
     * blank, nothing happens. If it equals the old id, only the old id is cleared; otherwise a
     * GCMAtualizarRegistroTask is started. Example: old 'x' with new 'y' sends 'y', while old 'y'
     * with new 'y' just clears the old id. The pending flag is never cleared here, and the result
     * is always true.
     */
    protected Boolean configurarRegistrationIdGCM(Context context){
        Usuario usuario = SimuladoJaAplicacao.getInstance().getUsuarioAtivo();

        //Verificar necessidade de atualizar a chave GCM
        String oldRegistrationId = getGCMOldRegistrationId(context);
        if( ( (oldRegistrationId != null) && (oldRegistrationId.trim().length() > 0) ) ||
                ( getGCMRegistrationIdPrecisaAtualizar(context) ) || (usuario.getId().length() == 0) ) {
            //Configura parametros de registro
            if(oldRegistrationId == null) oldRegistrationId = "";
            String newRegistrationId = getGCMRegistrationId(context);

            if((newRegistrationId != null) && (newRegistrationId.trim().length() > 0)){

                // An unchanged id needs no update on the server.
                if(oldRegistrationId.equals(newRegistrationId)){
                    // With the old id cleared, the first condition no longer fires on later calls,
                    // but the pending flag or an empty user id can still trigger this branch.
                    setGCMOldRegistrationId(null, context);
                } else {
                    //Chama AsyncTask para enviar os dados para Webservice
                    //Criar dados para envio da TASK
                    String idUsuario = "";
                    if(usuario != null)
                        idUsuario = usuario.getId();

                    // The payload carries the new id as ChaveAndroid, the user id as Id, the app
                    // type constant and a verification value.
                    GCMRegistro gcmRegistro = new GCMRegistro();
                    gcmRegistro.ChaveAndroid = newRegistrationId;
                    gcmRegistro.Id = idUsuario;
                    gcmRegistro.Aplicativo = SimuladoJaAplicacao.TIPO_APLICATIVO;
                    // The verification value is derived from the user id and the new registration
                    // id by UtilitarioAplicacao.
                    gcmRegistro.Verificacao = UtilitarioAplicacao.getInstance().gerarChaveGCM(idUsuario, newRegistrationId);

                    GCMAtualizarRegistroTask task = new GCMAtualizarRegistroTask(context);
                    task.execute(gcmRegistro);
                }
            }
        }

        return true;
    }
}
