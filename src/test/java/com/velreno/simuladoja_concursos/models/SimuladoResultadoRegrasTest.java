/*
 * Robolectric tests for the result screen and for restoring the active exam after the process
 * ends. Exams are placed in the application singleton with setSimuladoAtivo, and the activities
 * read them from there. Helpers shared with SimuladoResponderTest start an exam, answer questions,
 * wait for background work and read texts and plurals. The first test builds finished exams
 * directly and checks counts, the truncated percentage and the per-question strip. The second
 * answers through the UI, simulates restarts by clearing the singleton's exam before building a
 * new MainActivity, and checks what was restored from storage.
 */
package com.velreno.simuladoja_concursos.models;

import static com.velreno.simuladoja_concursos.SimuladoResponderTest.aba;
import static com.velreno.simuladoja_concursos.SimuladoResponderTest.esperar;
import static com.velreno.simuladoja_concursos.SimuladoResponderTest.iniciarSimulado;
import static com.velreno.simuladoja_concursos.SimuladoResponderTest.plural;
import static com.velreno.simuladoja_concursos.SimuladoResponderTest.responder;
import static com.velreno.simuladoja_concursos.SimuladoResponderTest.texto;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.velreno.simuladoja_concursos.MainActivity;
import com.velreno.simuladoja_concursos.R;
import com.velreno.simuladoja_concursos.aplicacao.SimuladoJaAplicacao;
import com.velreno.simuladoja_concursos.controllers.SimuladoQuestoesAba;
import com.velreno.simuladoja_concursos.controllers.SimuladoResultadoActivity;
import com.velreno.simuladoja_concursos.models.entities.DataCalendario;
import com.velreno.simuladoja_concursos.models.entities.Duracao;
import com.velreno.simuladoja_concursos.models.entities.Questao;
import com.velreno.simuladoja_concursos.models.entities.Simulado;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;

/**
 * Regras do resultado de um simulado: contagens e porcentagem (truncada) na tela de resultado, e o
 * simulado ativo salvo, que volta na mesma questão, com as respostas, depois de reiniciar o app.
 */
@RunWith(RobolectricTestRunner.class)
public class SimuladoResultadoRegrasTest {

    @Test
    public void resultadoContaCertasErradasEmBrancoEPorcentagemTruncada() {
        // 7 certas de 9: 700 / 9 = 77%
        ActivityController<SimuladoResultadoActivity> tela = resultado(7, 1, 1);
        SimuladoResultadoActivity resultado = tela.get();
        assertEquals(plural(R.plurals.simulado_qtdequestoes, 9), texto(resultado, R.id.tvQuantidadeQuestoes));
        assertEquals(plural(R.plurals.simulado_qtdacertos, 7), texto(resultado, R.id.tvAcertos));
        assertEquals(plural(R.plurals.simulado_qtderros, 1), texto(resultado, R.id.tvQuantidadeErros));
        assertEquals(plural(R.plurals.simulado_qtdquestoesnaorespondidas, 1), texto(resultado, R.id.tvQuantidadeQuestoesNaoRespond));
        // The screen shows 77% while the stored value is 700/9, about 77.78, so the displayed
        // figure is truncated rather than rounded to 78.
        assertEquals("77%", texto(resultado, R.id.tvAcertosPorcentagem));
        assertEquals(700d / 9, SimuladoJaAplicacao.getInstance().getSimuladoAtivo(resultado).getAcertosPorcentagem(), 0.001);
        // The hlQuestoes strip has one child view per question.
        assertEquals(9, ((ViewGroup) resultado.findViewById(R.id.hlQuestoes)).getChildCount());

        // Nenhuma certa e nenhuma em branco: 0% e a linha das não respondidas some
        tela.pause().stop().destroy();
        tela = resultado(0, 2, 0);
        resultado = tela.get();
        assertEquals(plural(R.plurals.simulado_qtderros, 2), texto(resultado, R.id.tvQuantidadeErros));
        assertEquals("0%", texto(resultado, R.id.tvAcertosPorcentagem));
        // With zero blank answers the row is GONE rather than showing a count of zero.
        assertEquals(View.GONE, resultado.findViewById(R.id.tvQuantidadeQuestoesNaoRespond).getVisibility());
        tela.pause().stop().destroy();
    }

    @Test
    public void reiniciarVoltaNaMesmaQuestaoEUmSimuladoParadoNoResultado() {
        // Makes AsyncTask work run on the calling thread, so saving and loading finish inside each
        // step of the test.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        ActivityController<MainActivity> tela = iniciarSimulado(5);
        Simulado simulado = SimuladoJaAplicacao.getInstance().getSimuladoAtivo(tela.get());
        Questao primeira = simulado.getQuestoes().get(0);
        Questao quarta = simulado.getQuestoes().get(3);
        responder(tela.get(), primeira, true);
        // Three taps on next move the pager from question 1 to question 4, index 3; esperar lets
        // each transition finish.
        for (int i = 0; i < 3; i++) {
            tela.get().findViewById(R.id.fabProximo).performClick();
            esperar();
        }
        // The fourth question is answered with the flag false, and the alternative id it received
        // is kept for comparison after the restore.
        responder(tela.get(), quarta, false);
        int respostaQuarta = quarta.getAlternativaUsuarioId();

        // O app é fechado e o processo termina: só fica o que foi salvo
        tela.pause().stop().destroy();
        // Clearing the singleton's exam leaves only what was written to storage, so the next
        // MainActivity must load it from there.
        SimuladoJaAplicacao.getInstance().setSimuladoAtivo(null);
        tela = Robolectric.buildActivity(MainActivity.class).setup();
        esperar();
        assertTrue(aba(tela.get()) instanceof SimuladoQuestoesAba);
        // The pager reopens at index 3, the question that was showing when the app closed.
        assertEquals(3, ((ViewPager) tela.get().findViewById(R.id.vwPaginas)).getCurrentItem());
        Simulado restaurado = SimuladoJaAplicacao.getInstance().getSimuladoAtivo(tela.get());
        assertEquals(simulado.getId(), restaurado.getId());
        assertEquals(primeira.getAlternativaCertaId(), restaurado.getQuestoes().get(0).getAlternativaUsuarioId());
        // 0 means no answer, as in resultado's blank questions; the second question was skipped.
        assertEquals(0, restaurado.getQuestoes().get(1).getAlternativaUsuarioId());
        assertEquals(respostaQuarta, restaurado.getQuestoes().get(3).getAlternativaUsuarioId());

        // Parado pelo menu, o simulado reabre no resultado; voltar devolve às questões
        shadowOf(tela.get()).clickMenuItem(R.id.menuPararSimulado);
        esperar();
        assertEquals(SimuladoResultadoActivity.class.getName(), shadowOf(tela.get()).getNextStartedActivity().getComponent().getClassName());
        tela.pause().stop().destroy();
        SimuladoJaAplicacao.getInstance().setSimuladoAtivo(null);
        // After another restart the stopped exam makes MainActivity start the result screen on
        // launch; the intent it sent is then used to build that activity.
        tela = Robolectric.buildActivity(MainActivity.class).setup();
        esperar();
        Intent intent = shadowOf(tela.get()).getNextStartedActivity();
        assertEquals(SimuladoResultadoActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<SimuladoResultadoActivity> resultado = Robolectric.buildActivity(SimuladoResultadoActivity.class, intent).setup();
        assertEquals(plural(R.plurals.simulado_qtdacertos, 1), texto(resultado.get(), R.id.tvAcertos));
        // Going back from the result reopens the exam; after the singleton is cleared again, the
        // exam loaded from storage is no longer marked finished.
        resultado.get().onBackPressed();
        SimuladoJaAplicacao.getInstance().setSimuladoAtivo(null);
        assertFalse(SimuladoJaAplicacao.getInstance().getSimuladoAtivo(resultado.get()).getIsFinalizado());
        resultado.pause().stop().destroy();
        tela.pause().stop().destroy();
    }

    /** Tela de resultado de um simulado parado com as respostas dadas. */
    private static ActivityController<SimuladoResultadoActivity> resultado(int certas, int erradas, int emBranco) {
        // Question i has correct id 100+i; the first certas answer it, the next erradas answer
        // 200+i, which never matches, and the rest get 0. With (7, 1, 1), index 7 gets 207 against
        // 107 and index 8 gets 0.
        ArrayList<Questao> questoes = new ArrayList<>();
        for (int i = 0; i < certas + erradas + emBranco; i++) {
            Questao questao = new Questao();
            questao.setId(i + 1);
            questao.setSequencia(i + 1);
            questao.setAlternativaCertaId(100 + i);
            questao.setAlternativaUsuarioId(i < certas ? 100 + i : i < certas + erradas ? 200 + i : 0);
            questoes.add(questao);
        }
        Simulado simulado = new Simulado();
        simulado.setQuestoes(questoes);
        simulado.setDataHoraInicio(new DataCalendario());
        simulado.setDuracao(new Duracao(65000));
        simulado.setIsFinalizado(true);
        // The exam goes into the singleton before the activity is built, since the activity is
        // started without an intent and reads the exam from there.
        SimuladoJaAplicacao.getInstance().setSimuladoAtivo(simulado);
        return Robolectric.buildActivity(SimuladoResultadoActivity.class).setup();
    }
}
