package com.velreno.simuladoja_concursos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.android.gms.ads.AdView;
import com.google.android.material.navigation.NavigationView;
import com.velreno.simuladoja_concursos.aplicacao.SimuladoJaAplicacao;
import com.velreno.simuladoja_concursos.aplicacao.SimuladoJaConfiguracao;
import com.velreno.simuladoja_concursos.controllers.SimuladoNovoAba;
import com.velreno.simuladoja_concursos.controllers.SimuladoQuestoesAba;
import com.velreno.simuladoja_concursos.controllers.SimuladoResultadoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Ad consent from the app's start: the dialog on a fresh start, the simulado waiting for the
 * answer, the banners after it (the full-screen one on concluding), and no question on the next
 * start.
 */
@RunWith(RobolectricTestRunner.class)
public class ConsentimentoTest {

    @Test
    public void primeiroInicioPedeConsentimentoESimuladoEsperaPelaResposta() {
        SimuladoJaAplicacao.getInstance().setSimuladoAtivo(null);
        // As in a new process: no banner views left from another start
        SimuladoJaAplicacao.getInstance().setAdView(null);
        SimuladoJaAplicacao.getInstance().setLnRodapeAnuncioAplicacao(null);
        SimuladoJaAplicacao.getInstance().setLnRodapeAnuncioPagina(null);
        SimuladoJaAplicacao.getInstance().bannerFullscreen = null;
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);

        ActivityController<MainActivity> tela = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = tela.get();
        esperar();

        // Fresh start: the dialog asks, and no banner is on the footer yet
        assertTrue(consentimento(activity).getDialog().isShowing());
        LinearLayout rodape = activity.findViewById(R.id.lnRodapeAnuncio);
        assertEquals(0, rodape.getChildCount());
        consentimento(activity).dismiss();
        esperar();

        // Starting a simulado before answering is refused and the dialog comes back
        ((NavigationView) activity.findViewById(R.id.menu_nav_view)).getMenu()
                .performIdentifierAction(R.id.nav_simulado_novo, 0);
        esperar();
        // All categories chosen by default; the user picks 3 questions
        SimuladoJaAplicacao.getInstance().getFiltroSimuladoQuestao().setQuantidadeDefinidaUsuario(3);
        activity.findViewById(R.id.fabIniciar).performClick();
        esperar();
        assertTrue(abaAtual(activity) instanceof SimuladoNovoAba);
        assertTrue(consentimento(activity).getDialog().isShowing());

        // The answer is stored; banner on the footer, full-screen ad loaded, the simulado starts
        ((AlertDialog) consentimento(activity).getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        esperar();
        assertEquals(ConsentStatus.PERSONALIZED, ConsentInformation.getInstance(activity).getConsentStatus());
        assertTrue(rodape.getChildAt(0) instanceof AdView);
        assertNotNull(SimuladoJaAplicacao.getInstance().bannerFullscreen);
        activity.findViewById(R.id.fabIniciar).performClick();
        esperar();
        assertTrue(abaAtual(activity) instanceof SimuladoQuestoesAba);

        // Concluding it shows the full-screen ad on the result screen, which restarts the count
        shadowOf(activity).clickMenuItem(R.id.menuPararSimulado);
        esperar();
        assertEquals(SimuladoJaConfiguracao.BANNER_QUANTIDADE_PAGINAS_ACESSADAS,
                SimuladoJaAplicacao.getInstance().getQuantidadePaginaAcessadasBanner(activity));
        ActivityController<SimuladoResultadoActivity> resultado = Robolectric.buildActivity(
                SimuladoResultadoActivity.class, shadowOf(activity).getNextStartedActivity()).setup();
        esperar();
        assertEquals(0, SimuladoJaAplicacao.getInstance().getQuantidadePaginaAcessadasBanner(activity));
        resultado.pause().stop().destroy();

        // The next start applies the stored answer without asking
        tela.pause().stop().destroy();
        ActivityController<MainActivity> segunda = Robolectric.buildActivity(MainActivity.class).setup();
        esperar();
        assertNull(consentimento(segunda.get()));
        assertTrue(SimuladoJaAplicacao.gdprConsentimentoAceito && SimuladoJaAplicacao.gdprAnuncioPersonalizadoAceito);
        assertTrue(((LinearLayout) segunda.get().findViewById(R.id.lnRodapeAnuncio)).getChildAt(0) instanceof AdView);
        segunda.pause().stop().destroy();
    }

    private DialogFragment consentimento(MainActivity activity) {
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("GdprConsentimentoDialog");
    }

    private Fragment abaAtual(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.aba_conteudo);
    }

    private void esperar() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
