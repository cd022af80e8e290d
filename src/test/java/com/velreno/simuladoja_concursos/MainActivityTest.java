/*
 * Covers MainActivity's start and each side menu entry. The @Before step clears the active
 * simulado and cached listings from the application singleton and makes AsyncTask work run inline,
 * so each test starts from what is stored. Tests insert finished simulados straight into the
 * simulado table to check the home summaries. They also reopen the screen after a simulado was
 * left running or was concluded, and leave the home tab before its summary tasks have run.
 */
package com.velreno.simuladoja_concursos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.velreno.simuladoja_concursos.SimuladoResponderTest.aba;
import static com.velreno.simuladoja_concursos.SimuladoResponderTest.texto;

import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.navigation.NavigationView;
import com.velreno.simuladoja_concursos.aplicacao.SimuladoJaAplicacao;
import com.velreno.simuladoja_concursos.aplicacao.UtilitarioAplicacao;
import com.velreno.simuladoja_concursos.controllers.EstatisticaSimuladoAba;
import com.velreno.simuladoja_concursos.controllers.InicioAba;
import com.velreno.simuladoja_concursos.controllers.SimuladoNovoAba;
import com.velreno.simuladoja_concursos.controllers.SimuladoQuestoesAba;
import com.velreno.simuladoja_concursos.controllers.SimuladoResolvidoListarAba;
import com.velreno.simuladoja_concursos.controllers.SimuladoResultadoActivity;
import com.velreno.simuladoja_concursos.controllers.SobreLicencasCodigoAbertoActivity;
import com.velreno.simuladoja_concursos.models.da.SimuladoDa;
import com.velreno.simuladoja_concursos.models.entities.DataCalendario;
import com.velreno.simuladoja_concursos.service.GCMRegIdService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Set by iniciarTela; each test that reads it must call that first.
     */
    private MainActivity activity;

    @Before
    public void iniciar() {
        // Sem simulado ativo nem médias guardadas de outro teste; tarefas da tela na mesma thread
        SimuladoJaAplicacao.getInstance().setSimuladoAtivo(null);
        SimuladoJaAplicacao.getInstance().limparListagens();
        // AsyncTask background work runs at once on the calling thread, while results still go
        // through the main looper, so tests idle the looper afterwards.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @Test
    public void abreInicioEPercorreCadaItemDoMenuLateral() {
        iniciarTela();

        // Início sem simulados resolvidos: zero nos dois resumos, FAB de novo simulado à vista
        assertTrue(aba(activity) instanceof InicioAba);
        assertEquals("0 DIAS", texto(activity, R.id.tvDiasEstudando));
        assertEquals("0%", texto(activity, R.id.tvAcertosPorcentagemUltimosDias));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fabNovo).getVisibility());

        // Starting the screen also starts the GCMRegIdService registration service.
        Intent servico = shadowOf(activity).getNextStartedService();
        assertEquals(GCMRegIdService.class.getName(), servico.getComponent().getClassName());

        // O FAB do Início abre o Novo simulado
        activity.findViewById(R.id.fabNovo).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(aba(activity) instanceof SimuladoNovoAba);

        selecionar(R.id.nav_simulados);
        assertTrue(aba(activity) instanceof SimuladoResolvidoListarAba);

        selecionar(R.id.nav_estatisticas);
        assertTrue(aba(activity) instanceof EstatisticaSimuladoAba);
        ViewPager vwPaginas = aba(activity).getView().findViewById(R.id.vwPaginas);
        assertEquals(3, vwPaginas.getAdapter().getCount());

        selecionar(R.id.nav_simulado_novo);
        assertTrue(aba(activity) instanceof SimuladoNovoAba);

        selecionar(R.id.nav_inicio);
        assertTrue(aba(activity) instanceof InicioAba);

        selecionar(R.id.nav_sobre);
        // Sobre opens a separate activity instead of replacing the tab.
        Intent sobre = shadowOf(activity).getNextStartedActivity();
        assertEquals(SobreLicencasCodigoAbertoActivity.class.getName(), sobre.getComponent().getClassName());
    }

    @Test
    public void resumosDoInicioSomamDiasSeguidosEUltimosSeteDias() {
        // Hoje e ontem seguidos; três dias atrás só entra nos últimos sete dias
        gravarSimuladoConcluido(0, 10, 7);
        gravarSimuladoConcluido(-1, 10, 5);
        gravarSimuladoConcluido(-3, 20, 8);

        iniciarTela();

        assertEquals("2 DIAS", texto(activity, R.id.tvDiasEstudando));
        assertEquals("Média 60%", texto(activity, R.id.tvDiasMedia));
        assertEquals("20 questões resolvidas", texto(activity, R.id.tvDiasExerciciosQuantidade));
        assertEquals("12 acertos", texto(activity, R.id.tvDiasAcertosQuantidade));
        assertEquals("50%", texto(activity, R.id.tvAcertosPorcentagemUltimosDias));
        assertEquals("40 questões resolvidas", texto(activity, R.id.tvExerciciosQuantidadeUltimosDias));
        assertEquals("20 acertos", texto(activity, R.id.tvAcertosQuantidadeUltimosDias));
    }

    @Test
    public void reabreNoSimuladoEmAndamentoDepoisDeReiniciar() {
        // Leaves a two-question simulado running and stored, then destroys the screen.
        SimuladoResponderTest.iniciarSimulado(2).pause().stop().destroy();
        // O processo reinicia: nada em memória, só o que ficou gravado
        SimuladoJaAplicacao.getInstance().setSimuladoAtivo(null);

        iniciarTela();

        assertTrue(aba(activity) instanceof SimuladoQuestoesAba);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fabProximo).getVisibility());
    }

    @Test
    public void reabreNoInicioDepoisDeConcluirOSimulado() {
        ActivityController<MainActivity> tela = SimuladoResponderTest.iniciarSimulado(2);
        tela.get().findViewById(R.id.fabParar).performClick();
        SimuladoResponderTest.esperar();
        Intent resultado = shadowOf(tela.get()).getNextStartedActivity();
        // Concluding on the result screen is what stops the simulado from being reopened later.
        Robolectric.buildActivity(SimuladoResultadoActivity.class, resultado).setup().get().findViewById(R.id.btnConcluir).performClick();
        tela.pause().stop().destroy();

        // O mesmo processo abre o app de novo: o simulado concluído não volta
        iniciarTela();

        assertTrue(aba(activity) instanceof InicioAba);
    }

    @Test
    public void sairDoInicioAntesDeOsResumosCarregarem() {
        // As tarefas dos resumos só rodam depois que o Início já saiu da tela
        ArrayList<Runnable> tarefas = new ArrayList<>();
        // The tasks are held instead of run, so they only execute after the tab has changed.
        ShadowPausedAsyncTask.overrideExecutor(tarefas::add);
        iniciarTela();
        selecionar(R.id.nav_simulados);
        // A copy is iterated so that a task queuing another does not change the list during the
        // loop. Tasks queued that way are not run.
        for (Runnable tarefa : new ArrayList<>(tarefas)) {
            tarefa.run();
        }
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(aba(activity) instanceof SimuladoResolvidoListarAba);
        // The list tab still shows its empty message after the home tab's late tasks finish.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tvListaVazia).getVisibility());
    }

    private void iniciarTela() {
        // Idling after setup lets the posted task results and fragment changes reach the views.
        activity = Robolectric.setupActivity(MainActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Writes only the listed columns straight through SimuladoDa, bypassing the app's own save
     * path. dias is the offset from today, so -1 means yesterday.
     */
    private void gravarSimuladoConcluido(int dias, int questoes, int acertos) {
        DataCalendario data = new DataCalendario().addDays(dias);
        ContentValues cv = new ContentValues();
        cv.put("data_segundos", data.getTotalEmSegundos());
        cv.put("data_formatada", data.formatado(UtilitarioAplicacao.FORMATO_DATA));
        cv.put("concluido", 1);
        cv.put("questao_quantidade", questoes);
        cv.put("acerto_quantidade", acertos);
        SQLiteDatabase db = new SimuladoDa(RuntimeEnvironment.getApplication()).getWritableDatabase();
        db.insert("simulado", null, cv);
        db.close();
    }

    private void selecionar(int itemId) {
        NavigationView menu = activity.findViewById(R.id.menu_nav_view);
        // Runs the menu item's action as a tap would; the idle then applies the fragment change.
        menu.getMenu().performIdentifierAction(itemId, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
