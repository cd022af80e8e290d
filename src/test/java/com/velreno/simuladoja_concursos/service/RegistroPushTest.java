/*
 * Robolectric tests for push registration and incoming push messages. Before each test a
 * ServidorRegistro starts on a free local port, at the path of the url_servidor resource. Each
 * test launches MainActivity, points SimuladoJaAplicacao.URL_SERVIDOR at that server, and runs by
 * hand the registration service that the launch started. Results are read from shared preferences
 * (user id and the needs-update flag), toasts, the clipboard and the notification manager.
 * aguardar pumps the main looper until a condition holds, because replies arrive on another
 * thread. The message test resets the application singleton to behave like a new process.
 */
package com.velreno.simuladoja_concursos.service;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.velreno.simuladoja_concursos.MainActivity;
import com.velreno.simuladoja_concursos.R;
import com.velreno.simuladoja_concursos.aplicacao.SimuladoJaAplicacao;
import com.velreno.simuladoja_concursos.aplicacao.UtilitarioAplicacao;
import com.velreno.simuladoja_concursos.controllers.SobreLicencasCodigoAbertoActivity;
import com.velreno.simuladoja_concursos.service.ws.GCMAtualizarRegistroTask;
import com.velreno.simuladoja_concursos.service.ws.entities.GCMRegistro;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.net.URI;
import java.util.function.BooleanSupplier;

import servidor.ServidorRegistro;

/**
 * Registro do push com o servidor (a substituta de stubs/servidor, numa porta livre de 127.0.0.1)
 * e notificação de mensagem recebida.
 */
@RunWith(RobolectricTestRunner.class)
public class RegistroPushTest {

    private Application app;
    private ServidorRegistro servidor;
    private String caminho;

    @Before
    public void iniciarServidor() throws Exception {
        app = RuntimeEnvironment.getApplication();
        URI url = new URI(app.getString(R.string.url_servidor));
        assertEquals("127.0.0.1", url.getHost());
        caminho = url.getPath();
        // Port 0 asks for any free port; getPorta gives the port actually bound.
        servidor = new ServidorRegistro(0, caminho);
        servidor.iniciar();
    }

    @After
    public void pararServidor() {
        servidor.parar();
    }

    @Test
    public void registroNovoGuardaIdDoServidorEAtualizacaoMantemId() throws Exception {
        iniciarApp(urlServidor());
        executarRegistro(shadowOf(app).getNextStartedService());
        // The user id is only written once the server's reply is handled, so waiting for a
        // non-empty id waits for the whole registration.
        aguardar(() -> !idUsuario().isEmpty());

        String id = idUsuario();
        String token = SimuladoJaAplicacao.getInstance().getGCMRegistrationId(app);
        assertFalse(token.isEmpty());
        // A completed registration leaves the needs-update flag false.
        assertFalse(precisaAtualizar());

        // Renovação: o InstanceID (a substituta guarda o token em instance_id/token) dá um token
        // novo; o mesmo usuário é registrado de novo com ele e fica com o seu id
        String novoToken = "novo" + token;
        // commit writes synchronously, so the service started next already sees the new token.
        app.getSharedPreferences("instance_id", Context.MODE_PRIVATE).edit().putString("token", novoToken).commit();
        // startCommand(0, 1) passes no flags and start id 1.
        Robolectric.buildService(GCMAtualizarRegIdService.class).create().startCommand(0, 1);
        aguardar(() -> !precisaAtualizar());
        assertEquals(novoToken, SimuladoJaAplicacao.getInstance().getGCMRegistrationId(app));
        // The id from the first registration is kept: renewal sends the new token for the same
        // user rather than creating another.
        assertEquals(id, idUsuario());

        // Tela de licenças: o terceiro toque no código copia o registro
        TextView tvCodigo = Robolectric.buildActivity(SobreLicencasCodigoAbertoActivity.class).setup().get()
                .findViewById(R.id.tvCodigo);
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // A fresh activity starts counting taps at zero; only the third tap copies, so two taps
        // leave the clipboard empty.
        tvCodigo.performClick();
        tvCodigo.performClick();
        assertFalse(clipboard.hasPrimaryClip());
        tvCodigo.performClick();
        assertEquals(novoToken, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void verificacaoErradaMostraMensagemDoServidor() throws Exception {
        MainActivity activity = iniciarApp(urlServidor());
        // An empty id asks for a new registration, but Verificacao is built with a key other than
        // ChaveAndroid, so the server refuses it.
        GCMRegistro registro = new GCMRegistro();
        registro.Id = "";
        registro.Aplicativo = SimuladoJaAplicacao.TIPO_APLICATIVO;
        registro.ChaveAndroid = "chave";
        registro.Verificacao = UtilitarioAplicacao.getInstance().gerarChaveGCM("", "outra chave");

        // The toast count is taken before executing, so the wait below ends only on a new toast.
        int toasts = ShadowToast.shownToastCount();
        new GCMAtualizarRegistroTask(activity).execute(registro);
        aguardar(() -> ShadowToast.shownToastCount() > toasts);

        // The server's message is shown as received, trailing newline included.
        assertEquals("A verificação do registro não confere.\n", ShadowToast.getTextOfLatestToast());
        // A refused registration stores no user id.
        assertEquals("", idUsuario());
    }

    @Test
    public void semServidorOAppSegueSemRecarregarERegistraQuandoOServidorVolta() throws Exception {
        int portaFechada;
        // Opening and at once closing a socket on port 0 gives a port with nothing listening, so
        // connections to it are refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            portaFechada = socket.getLocalPort();
        }
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Two failure cases: nothing listening at all, and the live server at a path other than
        // the one it was started with.
        for (String url : new String[]{"http://127.0.0.1:" + portaFechada + caminho, "http://127.0.0.1:" + servidor.getPorta() + "/outro"}) {
            MainActivity activity = iniciarApp(url);
            while (shadowOf(app).getNextStartedActivity() != null) ;
            GCMRegIdService servico = executarRegistro(shadowOf(app).getNextStartedService());
            // The service stops itself after the failed attempt; idling the looper then runs
            // whatever it posted to the main thread.
            aguardar(() -> shadowOf(servico).isStoppedBySelf());
            shadowOf(getMainLooper()).idle();
            // O erro é marcado e limpo; a tela fica, sem recarregar, e o registro segue pendente
            assertNull(shadowOf(app).getNextStartedActivity());
            assertFalse(activity.isFinishing());
            assertFalse(UtilitarioAplicacao.ocorreuErroComunicacaoServidor);
            assertEquals("", idUsuario());
            // The flag stays set, so the next launch tries again, as the block below checks.
            assertTrue(precisaAtualizar());
        }

        // Um início seguinte, com o servidor de volta, registra
        iniciarApp(urlServidor());
        // executarRegistro asserts that the next started service is the registration service, so
        // this launch must have started it again.
        executarRegistro(shadowOf(app).getNextStartedService());
        aguardar(() -> !idUsuario().isEmpty());
        assertFalse(precisaAtualizar());
    }

    @Test
    public void mensagemRecebidaComOAppFechadoMostraNotificacaoQuandoUsuarioRecebe() throws Exception {
        // Um processo novo em que a MainActivity não rodou: só a aplicação foi criada
        Field instancia = SimuladoJaAplicacao.class.getDeclaredField("_instance");
        instancia.setAccessible(true);
        instancia.set(null, null);
        // SENDER_ID is emptied so the assertion below proves that onCreate sets it from
        // gcm_defaultSenderId.
        UtilitarioAplicacao.SENDER_ID = "";
        app.onCreate();
        assertEquals(app.getString(R.string.gcm_defaultSenderId), UtilitarioAplicacao.SENDER_ID);
        NotificationManager gerenciador = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        ShadowNotificationManager notificacoes = shadowOf(gerenciador);

        // receberMensagem sends "from" equal to SENDER_ID; the type "Link" with a link yields a
        // notification whose tap opens that link with ACTION_VIEW.
        receberMensagem("Novo edital", "Link", "https://www.app.example/edital");
        assertEquals(1, notificacoes.size());
        Notification notificacao = notificacoes.getAllNotifications().get(0);
        assertEquals("Novo edital", notificacao.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Texto de Novo edital", notificacao.extras.getString(Notification.EXTRA_TEXT));
        // O canal segue as configurações padrão: vibra e não toca som
        NotificationChannel canal = gerenciador.getNotificationChannel(notificacao.getChannelId());
        assertTrue(canal.shouldVibrate());
        assertNull(canal.getSound());
        Intent aberto = shadowOf(notificacao.contentIntent).getSavedIntent();
        assertEquals(Intent.ACTION_VIEW, aberto.getAction());
        assertEquals(Uri.parse("https://www.app.example/edital"), aberto.getData());

        // Outro tipo abre o aplicativo
        receberMensagem("Aviso", "Aviso", null);
        assertEquals(2, notificacoes.size());
        // Notifications are matched by title instead of relying on the order of
        // getAllNotifications.
        for (Notification n : notificacoes.getAllNotifications())
            if ("Aviso".equals(n.extras.getString(Notification.EXTRA_TITLE)))
                assertEquals(MainActivity.class.getName(),
                        shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());

        // Com o recebimento desligado nada é notificado
        SimuladoJaAplicacao.getInstance().getConfiguracoesGerais().setNotificacaoReceberLigado(false);
        receberMensagem("Ignorada", "Aviso", null);
        assertEquals(2, notificacoes.size());
    }

    private MainActivity iniciarApp(String urlServidor) {
        // URL_SERVIDOR is static and set after setup, so it applies to work run after launch, such
        // as the service executed by executarRegistro.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A aplicação leu url_servidor; a substituta deste teste roda numa porta livre
        SimuladoJaAplicacao.URL_SERVIDOR = urlServidor;
        return activity;
    }

    private String urlServidor() {
        // The live server's actual port with the path taken from the resource.
        return "http://127.0.0.1:" + servidor.getPorta() + caminho;
    }

    private GCMRegIdService executarRegistro(Intent intent) {
        // Fails unless the started service is GCMRegIdService; create and startCommand then run
        // it, and the instance is returned so the caller can wait for it to stop itself.
        assertEquals(GCMRegIdService.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildService(GCMRegIdService.class, intent).create().startCommand(0, 1).get();
    }

    private void receberMensagem(String titulo, String tipo, String link) {
        // Builds the extras a push delivery carries; link may be null, which leaves the Link extra
        // null.
        Intent mensagem = new Intent(app, GCMNovaMsgService.class)
                .putExtra("from", UtilitarioAplicacao.SENDER_ID)
                .putExtra("Titulo", titulo)
                .putExtra("Mensagem", "Texto de " + titulo)
                .putExtra("Tipo", tipo)
                .putExtra("Link", link);
        Robolectric.buildService(GCMNovaMsgService.class, mensagem).create().startCommand(0, 1);
    }

    private String idUsuario() {
        // Empty string when no user id has been stored.
        return app.getSharedPreferences(app.getString(R.string.config_preferences_usuario), Context.MODE_PRIVATE)
                .getString(app.getString(R.string.config_usuario_id), "");
    }

    private boolean precisaAtualizar() {
        // false when the flag has never been written.
        return app.getSharedPreferences(app.getString(R.string.config_preferences_gcm), Context.MODE_PRIVATE)
                .getBoolean(app.getString(R.string.config_preferences_gcm_atualiz_reg_id), false);
    }

    /** Deixa a linha principal andar até a condição valer (a resposta chega por outra thread). */
    private static void aguardar(BooleanSupplier condicao) throws InterruptedException {
        // Ten-second limit; the condition is checked first, so one that already holds returns at
        // once. Otherwise each round sleeps 20 ms and idles the main looper so callbacks posted
        // from the worker thread run.
        long limite = System.currentTimeMillis() + 10000;
        while (!condicao.getAsBoolean()) {
            assertTrue("tempo esgotado", System.currentTimeMillis() < limite);
            Thread.sleep(20);
            shadowOf(getMainLooper()).idle();
        }
    }
}
