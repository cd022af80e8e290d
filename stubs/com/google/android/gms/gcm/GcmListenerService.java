/*
 * Stand-in for Google Cloud Messaging (play-services-gcm), which no registry here serves.
 * GcmListenerService: a real Android service; each Intent started on it is one incoming
 * message, handed to onMessageReceived with the sender from the "from" extra and the other
 * extras as the message data.
 */
package com.google.android.gms.gcm;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

public abstract class GcmListenerService extends Service {
    public void onMessageReceived(String from, Bundle data) {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            Bundle dados = intent.getExtras() != null ? new Bundle(intent.getExtras()) : new Bundle();
            String remetente = dados.getString("from");
            dados.remove("from");
            onMessageReceived(remetente, dados);
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
