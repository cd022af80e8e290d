package com.velreno.simuladoja_concursos.aplicacao;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Log;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.graphics.drawable.DrawerArrowDrawable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.text.HtmlCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.velreno.simuladoja_concursos.R;
import com.velreno.simuladoja_concursos.controllers.EstatisticaSimuladoAba;
import com.velreno.simuladoja_concursos.controllers.GdprConsentimentoDialog;
import com.velreno.simuladoja_concursos.controllers.InicioAba;
import com.velreno.simuladoja_concursos.controllers.SimuladoNovoAba;
import com.velreno.simuladoja_concursos.controllers.SimuladoResolvidoListarAba;
import com.velreno.simuladoja_concursos.controllers.SobreLicencasCodigoAbertoActivity;
import com.velreno.simuladoja_concursos.service.ws.eventos.GdprConsentimentoEvent;

import org.greenrobot.eventbus.EventBus;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * App-wide helpers kept as a lazily created singleton: date patterns, the static error flags set
 * by the server calls, messages to the user, the drawer navigation of MainActivity, and the ad
 * consent flow with the gate in front of every step of a simulado.
 */
public class UtilitarioAplicacao {

    // region Formatos de data (padrões de android.text.format.DateFormat)
    /** Day pattern; SimuladoDa groups solved simulados by this text, so it must stay stable. */
    public static final String FORMATO_DATA = "dd/MM/yyyy";
    public static final String FORMATO_DATA_DIA_MES = "dd/MM";
    public static final String FORMATO_DATA_MES_ANO = "MMM/yyyy";
    public static final String FORMATO_ANO = "yyyy";
    /** A week label on the chart reads INICIO + "-" + FINAL, e.g. "03-09/05". */
    public static final String FORMATO_GRAFICO_SEMANA_INICIO = "dd";
    public static final String FORMATO_GRAFICO_SEMANA_FINAL = "dd/MM";
    /** A range of months on the chart reads INICIO + "-" + FINAL, e.g. "jan-mar/24". */
    public static final String FORMATO_GRAFICO_MES_INICIO = "MMM";
    public static final String FORMATO_GRAFICO_MES_FINAL = "MMM/yy";
    // endregion

    /** Question titles read this text, a space, then the sequence: "Questão 5". */
    public static final String QUESTAO_SEQUENCIA_TEXTO = "Questão";

    /** Push sender id, read from R.string.gcm_defaultSenderId when the app starts. */
    public static String SENDER_ID = "";

    // region Sinalizadores de erro (set by WebClient and the tasks, cleared by who handles them)
    public static boolean ocorreuErroTenteNovamente;
    public static boolean ocorreuErroComunicacaoServidor;
    public static boolean ocorreuErroComunicacaoCertificadoSSL;
    public static boolean ocorreuErroComunicacaoRuimComServidor;
    public static boolean ocorreuErroComunicacaoServidorTenteNovamente;
    // endregion

    private static final String TAG = "[SimuladoJa][Utilitario]";
    private static final String TAG_DIALOGO_CONSENTIMENTO = "GdprConsentimentoDialog";

    private static UtilitarioAplicacao _instance;

    /** Animation the screens play on their floating buttons (R.anim.fab_scale_up). */
    public Animation animacaoBotao;

    private AppCompatActivity activity;
    private DrawerLayout drawer;
    private ActionBarDrawerToggle botaoMenu;

    private UtilitarioAplicacao() {
    }

    // SingleTon
    public static UtilitarioAplicacao getInstance() {
        if (_instance == null)
            _instance = new UtilitarioAplicacao();

        return _instance;
    }

    /**
     * Keeps the main activity and its drawer for the menu helpers, and puts the drawer toggle on the
     * activity's toolbar, which the activity has already set as its action bar.
     */
    public void iniciarAplicacao(AppCompatActivity activity, DrawerLayout drawer) {
        this.activity = activity;
        this.drawer = drawer;

        SENDER_ID = activity.getString(R.string.gcm_defaultSenderId);
        animacaoBotao = AnimationUtils.loadAnimation(activity, R.anim.fab_scale_up);

        botaoMenu = null;
        if (drawer != null) {
            Toolbar toolbar = activity.findViewById(R.id.toolbar);
            botaoMenu = new ActionBarDrawerToggle(activity, drawer, toolbar,
                    R.string.navigation_drawer_open, R.string.navigation_drawer_close);
            drawer.addDrawerListener(botaoMenu);
            botaoMenu.syncState();
        }
    }

    // region Menu
    /**
     * Shows the screen of a drawer item: the tabs replace R.id.aba_conteudo, the about item opens
     * its own activity. titulo names the screen the user comes from and goes to analytics as the
     * origin.
     */
    public void selecionarItemMenu(Activity activity, String titulo, int itemMenuId) {
        if (activity == null)
            return;

        Fragment aba = null;
        switch (itemMenuId) {
            case R.id.nav_inicio:
                aba = new InicioAba();
                break;
            case R.id.nav_simulado_novo:
                aba = new SimuladoNovoAba();
                break;
            case R.id.nav_simulados:
                aba = new SimuladoResolvidoListarAba();
                break;
            case R.id.nav_estatisticas:
                aba = new EstatisticaSimuladoAba();
                break;
            case R.id.nav_sobre:
                activity.startActivity(new Intent(activity, SobreLicencasCodigoAbertoActivity.class));
                break;
        }

        String destino = "";
        NavigationView menu = activity.findViewById(R.id.menu_nav_view);
        MenuItem item = menu != null ? menu.getMenu().findItem(itemMenuId) : null;
        if (item != null) {
            destino = String.valueOf(item.getTitle());
            if (aba != null)
                menu.setCheckedItem(itemMenuId);
        }

        if (aba != null) {
            // Each screen shows its own floating button, so all of them are hidden first.
            int[] botoes = {R.id.fabNovo, R.id.fabIniciar, R.id.fabProximo, R.id.fabParar};
            for (int botao : botoes) {
                View fab = activity.findViewById(botao);
                if (fab != null)
                    fab.setVisibility(View.GONE);
            }

            SimuladoJaAplicacao.getInstance().setPaginaSelecionadaMenu(itemMenuId);
            ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction()
                    .replace(R.id.aba_conteudo, aba).commit();
        }

        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ORIGIN, titulo);
        bundle.putString(FirebaseAnalytics.Param.DESTINATION, destino);
        FirebaseAnalytics.getInstance(activity).logEvent(FirebaseAnalytics.Event.APP_OPEN, bundle);
    }

    /**
     * Swaps the drawer button for a back arrow that runs the given listener; the drawer stays
     * closed until exibirBotaoMenu.
     */
    public void exibirBotaoVoltar(View.OnClickListener listener) {
        if (botaoMenu != null) {
            // The drawer icon drawn at its end state is the back arrow, in the toolbar's colour.
            DrawerArrowDrawable seta = new DrawerArrowDrawable(activity);
            seta.setColor(botaoMenu.getDrawerArrowDrawable().getColor());
            seta.setProgress(1f);
            botaoMenu.setHomeAsUpIndicator(seta);
            botaoMenu.setDrawerIndicatorEnabled(false);
            botaoMenu.setToolbarNavigationClickListener(listener);
        }
        if (drawer != null)
            drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }

    /** Puts the drawer button back after exibirBotaoVoltar. */
    public void exibirBotaoMenu() {
        if (drawer != null)
            drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        if (botaoMenu != null) {
            botaoMenu.setDrawerIndicatorEnabled(true);
            botaoMenu.setToolbarNavigationClickListener(null);
            botaoMenu.syncState();
        }
    }

    /** Sets the view's margins, given in dp. */
    public void alteraMarginView(Context context, View view, int esquerda, int topo, int direita, int baixo) {
        if (view != null && view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams parametros = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            parametros.setMargins(dp(context, esquerda), dp(context, topo), dp(context, direita), dp(context, baixo));
            view.setLayoutParams(parametros);
        }
    }

    private int dp(Context context, int valor) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, valor, context.getResources().getDisplayMetrics());
    }

    /**
     * Starts the page's activity anew on top of a cleared task. Only a page reloads: a service has
     * none, and a reload from it would start the service again through MainActivity, over and over.
     */
    public static void recarregarPagina(Context context, Class<?> classe) {
        if (!(context instanceof Activity)) return;
        Intent intent = new Intent(context, classe);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }
    // endregion

    // region Mensagens
    /** Records an error that has no screen to show it on (e.g. from a background thread). */
    public void adicionarMensagemErro(String mensagem, String tag) {
        Log.e(tag, String.valueOf(mensagem));
    }

    /** Records the error and tells the user mensagemUsuario. */
    public void publicarMensagemErro(String mensagem, String tag, Context context, String mensagemUsuario) {
        adicionarMensagemErro(mensagem, tag);
        if (context != null)
            Toast.makeText(context, mensagemUsuario, Toast.LENGTH_LONG).show();
    }

    public void publicarMensagem(String mensagem, Context context) {
        Log.i(TAG, mensagem);
        if (context != null)
            Toast.makeText(context, mensagem, Toast.LENGTH_LONG).show();
    }

    /** Opens the user's e-mail app addressed to R.string.url_email. */
    public void enviarEmail(Activity activity, String assunto, String texto) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{activity.getString(R.string.url_email)});
        intent.putExtra(Intent.EXTRA_SUBJECT, assunto);
        intent.putExtra(Intent.EXTRA_TEXT, texto);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, activity.getString(R.string.mensagem_app_email_inexistente), Toast.LENGTH_LONG).show();
        }
    }
    // endregion

    // region Textos
    /** Plain text of an HTML fragment: tags dropped, entities decoded, images left out. */
    public String substituirTextoHtml(String textoHtml) {
        if (textoHtml == null)
            return "";
        String texto = HtmlCompat.fromHtml(textoHtml, HtmlCompat.FROM_HTML_MODE_LEGACY).toString();
        // Each image becomes an object-replacement character, which is not text.
        return texto.replace("\uFFFC", "").trim();
    }

    /**
     * Label of an alternative: "Certo"/"Errado" and "Verdadeiro"/"Falso" for those kinds,
     * otherwise a letter from its 1-based sequence, "A)" for 1.
     */
    public String getEnumeracaoQuestao(String enumeracao, int sequencia) {
        if ("CertoErrado".equals(enumeracao))
            return sequencia == 1 ? "Certo" : "Errado";
        if ("VerdadeiroFalso".equals(enumeracao))
            return sequencia == 1 ? "Verdadeiro" : "Falso";
        return (char) ('A' + sequencia - 1) + ")";
    }

    /**
     * StringEntity(String) encodes as ISO-8859-1; handing it the UTF-8 bytes as ISO-8859-1 chars
     * makes the request body UTF-8.
     */
    public static String converterParaUTF8(String texto) {
        if (texto == null)
            return null;
        return new String(texto.getBytes(StandardCharsets.UTF_8), StandardCharsets.ISO_8859_1);
    }

    /**
     * Check value of a registration (GCMRegistro.Verificacao): the lowercase hex SHA-256 of the
     * UTF-8 text Id + ":" + ChaveAndroid, a null taken as "". The server computes the same to
     * accept the registration.
     */
    public String gerarChaveGCM(String idUsuario, String chaveAndroid) {
        String texto = (idUsuario == null ? "" : idUsuario) + ":" + (chaveAndroid == null ? "" : chaveAndroid);
        try {
            byte[] resumo = MessageDigest.getInstance("SHA-256").digest(texto.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : resumo)
                hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
    // endregion

    public boolean isConectado(Context context) {
        ConnectivityManager conexao = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo rede = conexao != null ? conexao.getActiveNetworkInfo() : null;
        return rede != null && rede.isConnected();
    }

    /**
     * Renders the view to an image saved in the device's pictures and returns its content Uri as
     * text, for the share Intents' EXTRA_STREAM.
     */
    public static String gerarSalvarScreenshot(Context context, View view) throws IOException {
        // A view not laid out yet is measured at its own size first.
        if (view.getWidth() == 0 || view.getHeight() == 0) {
            view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            view.layout(0, 0, Math.max(1, view.getMeasuredWidth()), Math.max(1, view.getMeasuredHeight()));
        }
        Bitmap imagem = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(imagem);
        // A white background keeps the text readable where the views are transparent.
        canvas.drawColor(Color.WHITE);
        view.draw(canvas);

        ContentValues valores = new ContentValues();
        valores.put(MediaStore.Images.Media.DISPLAY_NAME, "simulado_" + System.currentTimeMillis() + ".png");
        valores.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, valores);
        if (uri == null)
            throw new IOException("A imagem não foi salva");

        OutputStream saida = context.getContentResolver().openOutputStream(uri);
        try {
            imagem.compress(Bitmap.CompressFormat.PNG, 100, saida);
        } finally {
            saida.close();
        }
        return uri.toString();
    }

    // region Consentimento de anúncios (GDPR)
    /**
     * Applies the consent stored on the device, or asks for it. The question goes out as a
     * GdprConsentimentoEvent posted on the main looper, so it reaches the activity once it is
     * started (ActivityBase listens only while started).
     */
    public void consentimentoGdpr(Context context) {
        ConsentStatus status = ConsentInformation.getInstance(context).getConsentStatus();
        if (status == ConsentStatus.PERSONALIZED) {
            carregarRespostaConsentimentoGDPR(true);
        } else if (status == ConsentStatus.NON_PERSONALIZED) {
            carregarRespostaConsentimentoGDPR(false);
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    EventBus.getDefault().post(new GdprConsentimentoEvent());
                }
            });
        }
    }

    /** Shows the consent dialog, unless it is already showing. */
    public void abrirPopupConsentimentoGDPR(Activity activity) {
        if (!(activity instanceof FragmentActivity))
            return;

        FragmentManager fragmentManager = ((FragmentActivity) activity).getSupportFragmentManager();
        if (fragmentManager.isStateSaved() || fragmentManager.findFragmentByTag(TAG_DIALOGO_CONSENTIMENTO) != null)
            return;

        new GdprConsentimentoDialog().show(fragmentManager, TAG_DIALOGO_CONSENTIMENTO);
    }

    /**
     * The user's answer (given now or stored before): consent is given, with personalised ads or
     * not, and the banners are loaded.
     */
    public void carregarRespostaConsentimentoGDPR(boolean personalizado) {
        SimuladoJaAplicacao.gdprConsentimentoAceito = true;
        SimuladoJaAplicacao.gdprAnuncioPersonalizadoAceito = personalizado;
        SimuladoJaAplicacao.getInstance().carregarBanners();
    }

    /**
     * Gate in front of starting a simulado, choosing an alternative, changing question and showing
     * an answer: open with PRO or once the consent dialog was answered; otherwise the dialog is
     * shown and access refused.
     */
    public boolean vericarAcessoSimulado(Activity activity) {
        if (SimuladoJaAplicacao.getInstance().isPossuiAtualizacaoPRO() || SimuladoJaAplicacao.gdprConsentimentoAceito)
            return true;

        abrirPopupConsentimentoGDPR(activity);
        return false;
    }
    // endregion
}
