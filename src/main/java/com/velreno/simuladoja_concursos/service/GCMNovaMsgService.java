/*
 * Turns each incoming GCM message into a system notification. This happens only when general
 * settings exist and have receiving turned on. Title, text and type come from the message bundle.
 * On Android 8 and later, a channel is created from the vibrate and sound settings. Tapping the
 * notification opens the bundle's link when the type is "Link", and MainActivity otherwise. Each
 * notification is posted under a random id.
 */
package com.velreno.simuladoja_concursos.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;

import com.google.android.gms.gcm.GcmListenerService;
import com.velreno.simuladoja_concursos.MainActivity;
import com.velreno.simuladoja_concursos.R;
import com.velreno.simuladoja_concursos.aplicacao.SimuladoJaAplicacao;
import com.velreno.simuladoja_concursos.models.entities.ConfiguracoesGerais;

import java.util.Random;

public class GCMNovaMsgService extends GcmListenerService {
    public static final String LOG = "LOG";
    /**
     * The same id names the channel that is created and the channel the builder posts to. On
     * Android 8 and later, a notification whose channel id has no created channel is not shown.
     */
    private static final String CANAL = "mensagens";

    public GCMNovaMsgService() {

    }

    @Override
    public void onMessageReceived(String from, Bundle data) {
        // The sender is ignored; everything depends on the bundle's contents.
        enviarMensagem(data);
    }

    public void enviarMensagem(Bundle data){
        ConfiguracoesGerais configuracoesGerais = SimuladoJaAplicacao.getInstance().getConfiguracoesGerais();
        // With no settings object, or with receiving turned off, the message is dropped silently.
        if (configuracoesGerais != null && configuracoesGerais.getNotificacaoReceberLigado()) {
            String titulo = data.getString("Titulo");
            String texto = data.getString("Mensagem");
            String tipo = data.getString("Tipo");

            // Desde o Android 8 uma notificação só aparece num canal, que segue o vibrar e o som configurados
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Android keeps a channel's sound and vibration as first created. Creating it
                // again with the same id does not apply later changes to these settings on Android
                // 8 and later.
                NotificationChannel canal = new NotificationChannel(CANAL, getString(R.string.configuracoes_gerais_notificacao), NotificationManager.IMPORTANCE_DEFAULT);
                canal.enableVibration(configuracoesGerais.getNotificacaoVibrarLigado());
                canal.setSound(configuracoesGerais.getNotificacaoSomLigado() ? configuracoesGerais.getNotificacaoMusica() : null, Notification.AUDIO_ATTRIBUTES_DEFAULT);
                ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).createNotificationChannel(canal);
            }
            NotificationCompat.Builder mBuilderNoti =
                    new NotificationCompat.Builder(this, CANAL)
                            .setTicker(texto)
                            .setSmallIcon(R.drawable.ic_notificacao)
                            .setContentTitle(titulo)
                            .setContentText(texto)
                            .setAutoCancel(true);


            // Calling equals on the constant avoids a null dereference when the bundle has no
            // "Tipo" entry.
            if ("Link".equals(tipo)){
                String link = data.getString("Link");
                Intent notifyIntent =
                        new Intent(Intent.ACTION_VIEW);
                notifyIntent.setData(Uri.parse(link));
                PendingIntent pendingIntent =
                        PendingIntent.getActivity(this, 0, notifyIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                mBuilderNoti.setContentIntent(pendingIntent);
            }
            else{
                Intent notifyIntent =
                    new Intent(this, MainActivity.class);
                PendingIntent pendingIntent =
                        PendingIntent.getActivity(this, 0, notifyIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                mBuilderNoti.setContentIntent(pendingIntent);
                mBuilderNoti.setAutoCancel(true);
            }

            // The expanded view shows the full message text under a fixed summary line.
            NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
            bigTextStyle.bigText(texto);
            bigTextStyle.setSummaryText("http://app.example");
            mBuilderNoti.setStyle(bigTextStyle);


            // The array follows Android's vibrate-pattern format: wait 500 ms, vibrate 500, pause
            // 500, vibrate 1000, pause 500. From Android 8 on, the channel's vibration governs
            // instead.
            if (configuracoesGerais.getNotificacaoVibrarLigado()) {
                mBuilderNoti.setVibrate(new long[]{500, 500, 500, 1000, 500});
            }
            if (configuracoesGerais.getNotificacaoSomLigado()) {
                mBuilderNoti.setSound(configuracoesGerais.getNotificacaoMusica());
            }

            NotificationManager mNotifyMgr = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            // A random id makes each message a separate notification instead of replacing the
            // previous one. A repeated id would replace the earlier notification.
            mNotifyMgr.notify(new Random().nextInt(), mBuilderNoti.build());
        }
    }
}
