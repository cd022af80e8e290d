/*
 * Ensures GCM registration on a worker thread. If the application reports GCM status as set, it
 * only re-runs configuration when there is no active user or the user's id is empty. Otherwise it
 * fetches a token for the sender id, stores it, and then configures. An IOException from getToken
 * prints the stack trace and leaves the state unchanged.
 */
package com.velreno.simuladoja_concursos.service;

import android.app.IntentService;
import android.content.Intent;

import com.google.android.gms.iid.InstanceID;
import com.velreno.simuladoja_concursos.aplicacao.SimuladoJaAplicacao;
import com.velreno.simuladoja_concursos.aplicacao.UtilitarioAplicacao;
import com.velreno.simuladoja_concursos.models.entities.Usuario;

import java.io.IOException;

public class GCMRegIdService extends IntentService {
    public static final String LOG = "LOG";
    @Override
    protected void onHandleIntent(Intent intent) {
        // Locks on the interned "LOG" literal, so any other code that synchronizes on an equal
        // string literal shares this lock.
        synchronized (LOG) {
            InstanceID instanceID = InstanceID.getInstance(this);
            try {
                //forçar registrar novamente
                if (SimuladoJaAplicacao.getInstance().getGCMStatus(this)) {
                    Usuario usuarioAtivo = SimuladoJaAplicacao.getInstance().getUsuarioAtivo();
                    // An active user with a non-empty id leads to no action at all in this branch.
                    if (usuarioAtivo == null || usuarioAtivo.getId().length() == 0) {
                        SimuladoJaAplicacao.getInstance().configurarRegistrationIdGCM(this);
                    }
                } else {
                    String gmcToken = instanceID.getToken(UtilitarioAplicacao.SENDER_ID,
                            "GCM", null);
                    SimuladoJaAplicacao.getInstance().setGCMRegistrationId(gmcToken, this);
                    SimuladoJaAplicacao.getInstance().configurarRegistrationIdGCM(this);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public GCMRegIdService(){
        // The LOG value also names the IntentService worker thread.
        super(LOG);
    }
}
