/*
 * Starts the app process: it initializes Firebase and loads the resource-based configuration. It
 * then copies the server URL and sender id into static fields and restores the saved user and
 * general settings into the SimuladoJaAplicacao singleton, all before any activity runs. Last, it
 * registers a lifecycle tracker that counts started activities, so the app can log foreground and
 * background transitions and pause the shared ad view when the last visible activity stops.
 */
package com.velreno.simuladoja_concursos.aplicacao;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import com.google.firebase.FirebaseApp;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.velreno.simuladoja_concursos.R;

public class SimuladoJaApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        Log.i("[Simulado][Inicializar]", "SimuladoJaApplication-onCreate");

        // >>> FIREBASE
        FirebaseApp.initializeApp(this);

        //Config padrão do aplicativo
        SimuladoJaConfiguracao.getInstance().iniciarAplicacao(getApplicationContext());
        // Os serviços de push podem rodar sem a MainActivity: o que eles leem vem daqui
        SimuladoJaAplicacao.URL_SERVIDOR = getString(R.string.url_servidor);
        UtilitarioAplicacao.SENDER_ID = getString(R.string.gcm_defaultSenderId);
        // Both values are read from SharedPreferences through SimuladoJaDadosDispositivo; when
        // nothing is saved they come back as freshly constructed defaults.
        SimuladoJaAplicacao.getInstance().setUsuarioAtivo(SimuladoJaDadosDispositivo.getInstance().getUsuarioAtivo(this), this);
        SimuladoJaAplicacao.getInstance().setConfiguracoesGerais(SimuladoJaDadosDispositivo.getInstance().carregarConfiguracoesGerais(this, null), this);

        try {
            registerActivityLifecycleCallbacks(new AppLifecycleTracker());
        } catch (Exception e){
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    //Acompanha quando o app vai para primeiro plano / background
    class AppLifecycleTracker implements ActivityLifecycleCallbacks {

        /**
         * Number of activities between onActivityStarted and onActivityStopped. Android starts the
         * next activity before it stops the previous one, so during a switch the count stays above
         * zero and only drops to zero when no activity is visible.
         */
        private int numStarted = 0;

        @Override
        public void onActivityCreated(Activity activity, Bundle bundle) {}

        @Override
        public void onActivityStarted(Activity activity) {
            if (numStarted == 0) {
                //App entra em principio..
                Log.i("[Simulado][Inicializar]","app-foreground-start");
            }
            numStarted++;
        }

        @Override
        public void onActivityResumed(Activity activity) {

        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {
            numStarted--;
            if (numStarted == 0) {
                //App em background..
                Log.i("[Simulado][Inicializar]","app-foreground-stopped");
                Log.i("Admob","app-foreground-stopped");
                if(SimuladoJaAplicacao.getInstance().getAdView() != null){
                    // The ad view is looked up on each background transition and is skipped when
                    // none has been set.
                    SimuladoJaAplicacao.getInstance().getAdView().pause();
                }
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            Log.i("Admob","application-destroyed");
        }
    }


}
