/*
 * Runs when the instance ID token is refreshed. It requests a new GCM token for the application's
 * sender id and passes it to the application singleton. Then, with this service as context, it
 * asks the singleton to configure the registration. An IOException from getToken skips both steps
 * and only prints the stack trace.
 */
package com.velreno.simuladoja_concursos.service;

import com.google.android.gms.iid.InstanceID;
import com.google.android.gms.iid.InstanceIDListenerService;
import com.velreno.simuladoja_concursos.aplicacao.SimuladoJaAplicacao;
import com.velreno.simuladoja_concursos.aplicacao.UtilitarioAplicacao;

import java.io.IOException;

public class GCMAtualizarRegIdService extends InstanceIDListenerService {
    private static final String LOG = "LOG";

    @Override
    public void onTokenRefresh() {

        InstanceID instanceID = InstanceID.getInstance(this);
        try {
            String gmcToken = instanceID.getToken(UtilitarioAplicacao.SENDER_ID,
                    "GCM", null);
            // The new token is stored before configurarRegistrationIdGCM is called.
            SimuladoJaAplicacao.getInstance().setGCMRegistrationId(gmcToken, this);
            SimuladoJaAplicacao.getInstance().configurarRegistrationIdGCM(this);

        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
