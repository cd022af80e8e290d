/*
 * Tests the UtilitarioAplicacao singleton: the consent flow, the gate that lets the user into an
 * exam, HTML-to-text conversion and the verification key hash. The first two tests work on state
 * that outlives a test: the consent status stored by the consent library, static flags on
 * SimuladoJaAplicacao and EventBus subscribers. The second test registers its listener only inside
 * try and unregisters it in finally. The consent dialog is looked up by its fragment tag through
 * dialogo.
 */
package com.velreno.simuladoja_concursos.aplicacao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.velreno.simuladoja_concursos.MainActivity;
import com.velreno.simuladoja_concursos.service.ws.eventos.GdprConsentimentoEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class UtilitarioAplicacaoTest {

    /**
     * The same singleton instance serves every test here.
     */
    private final UtilitarioAplicacao utilitario = UtilitarioAplicacao.getInstance();

    @Test
    public void portaoDoSimuladoSoAbreComRespostaAoConsentimentoOuPro() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Starting the main activity with no stored consent shows the consent dialog, reached
        // after the looper idles.
        ActivityController<MainActivity> tela = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = tela.get();
        shadowOf(Looper.getMainLooper()).idle();

        // Closing the dialog without an answer does not open the gate; it shows the dialog again
        dialogo(activity).dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(dialogo(activity));
        // The gate returns false and schedules the dialog again; it appears only after the next
        // idle.
        assertFalse(utilitario.vericarAcessoSimulado(activity));
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(dialogo(activity));

        // PRO opens it without consent
        SimuladoJaAplicacao.getInstance().setPossuiAtualizacaoPRO(true);
        assertTrue(utilitario.vericarAcessoSimulado(activity));
        // PRO is turned off again so the rest of the test sees the gate without it.
        SimuladoJaAplicacao.getInstance().setPossuiAtualizacaoPRO(false);
        assertFalse(utilitario.vericarAcessoSimulado(activity));

        // Refusing personalised ads is an answer too: it is stored and opens the gate
        ((AlertDialog) dialogo(activity).getDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ConsentStatus.NON_PERSONALIZED, ConsentInformation.getInstance(activity).getConsentStatus());
        assertTrue(SimuladoJaAplicacao.gdprConsentimentoAceito);
        assertFalse(SimuladoJaAplicacao.gdprAnuncioPersonalizadoAceito);
        assertTrue(utilitario.vericarAcessoSimulado(activity));
        assertNull(dialogo(activity));
        tela.pause().stop().destroy();
    }

    @Test
    public void consentimentoGuardadoEAplicadoSemPerguntarESemEleAPerguntaVaiPorEvento() {
        Ouvinte ouvinte = new Ouvinte();
        EventBus.getDefault().register(ouvinte);
        try {
            // Resets the static flag that earlier tests may have set.
            SimuladoJaAplicacao.gdprConsentimentoAceito = false;
            // No status is stored yet, so the call does not set the flag and asks through an
            // event.
            utilitario.consentimentoGdpr(RuntimeEnvironment.getApplication());
            // Posted on the main looper, so an activity still starting gets it
            assertEquals(0, ouvinte.perguntas);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(1, ouvinte.perguntas);
            assertFalse(SimuladoJaAplicacao.gdprConsentimentoAceito);

            // With PERSONALIZED stored, the call sets both flags at once, without posting an
            // event.
            ConsentInformation.getInstance(RuntimeEnvironment.getApplication()).setConsentStatus(ConsentStatus.PERSONALIZED);
            utilitario.consentimentoGdpr(RuntimeEnvironment.getApplication());
            assertTrue(SimuladoJaAplicacao.gdprConsentimentoAceito);
            assertTrue(SimuladoJaAplicacao.gdprAnuncioPersonalizadoAceito);

            // With NON_PERSONALIZED stored, consent counts as given but personalised ads stay off.
            ConsentInformation.getInstance(RuntimeEnvironment.getApplication()).setConsentStatus(ConsentStatus.NON_PERSONALIZED);
            utilitario.consentimentoGdpr(RuntimeEnvironment.getApplication());
            assertTrue(SimuladoJaAplicacao.gdprConsentimentoAceito);
            assertFalse(SimuladoJaAplicacao.gdprAnuncioPersonalizadoAceito);

            shadowOf(Looper.getMainLooper()).idle();
            // The count is still 1, so neither stored status posted a further question.
            assertEquals(1, ouvinte.perguntas);
        } finally {
            EventBus.getDefault().unregister(ouvinte);
            SimuladoJaAplicacao.getInstance().removerTodosAnunciosRodape();
        }
    }

    public static class Ouvinte {
        int perguntas;

        @Subscribe
        public void onEvent(GdprConsentimentoEvent event) { perguntas++; }
    }

    @Test
    public void textoDoHtmlSemMarcasEntidadesNemImagens() {
        // Tags are removed, the entity is decoded, the image is dropped and the surrounding spaces
        // are trimmed; null gives an empty string.
        assertEquals("Qual é a capital do Brasil?",
                utilitario.substituirTextoHtml(" <p>Qual &eacute; a <b>capital</b> do <img src=\"mapa.png\"/>Brasil?</p>"));
        assertEquals("", utilitario.substituirTextoHtml(null));
    }

    @Test
    public void chaveDeVerificacaoEhSha256DeIdEChaveAndroid() {
        // sha256("42:token-abc") and sha256(":token-abc")
        assertEquals("4e9918a6cb42843f556f17c8288c4a5235ca9cd74c2bd8ea5adbb44959fc3cfa",
                utilitario.gerarChaveGCM("42", "token-abc"));
        assertEquals("cd128b089fb977dfbccb6bbce07e08daf24a2e9ae668af9e6f7ec984288bbcb7",
                utilitario.gerarChaveGCM(null, "token-abc"));
        // The two values are ordered in the hash input, so swapping them gives a different key.
        assertNotEquals(utilitario.gerarChaveGCM("42", "token-abc"), utilitario.gerarChaveGCM("token-abc", "42"));
    }

    private DialogFragment dialogo(MainActivity activity) {
        // Null when no fragment with this tag is attached, as after the dialog is dismissed or
        // answered.
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("GdprConsentimentoDialog");
    }
}
