/*
 * Plays a ten-question exam through the UI from app start. iniciarSimulado answers the consent
 * dialog, opens the New exam tab, sets the question count and starts; the test then answers
 * questions 1 to 6 by tapping alternatives, leaves 7 to 10 blank, stops and checks the result
 * screen before returning to the solved list. The main activity's controller is held in tela so it
 * can be paused while the result activity, built from the captured intent, runs, and resumed
 * afterwards. After each action esperar advances the main looper by 100 ms so posted and delayed
 * work settles.
 */
package com.velreno.simuladoja_concursos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.navigation.NavigationView;
import com.velreno.simuladoja_concursos.aplicacao.SimuladoJaAplicacao;
import com.velreno.simuladoja_concursos.controllers.SimuladoQuestaoAba;
import com.velreno.simuladoja_concursos.controllers.SimuladoQuestoesAba;
import com.velreno.simuladoja_concursos.controllers.SimuladoResolvidoListarAba;
import com.velreno.simuladoja_concursos.controllers.SimuladoResultadoActivity;
import com.velreno.simuladoja_concursos.controllers.SimuladoVerQuestoesActivity;
import com.velreno.simuladoja_concursos.models.entities.Questao;
import com.velreno.simuladoja_concursos.models.entities.Simulado;
import com.velreno.simuladoja_concursos.models.entities.SimuladoFiltroCategoria;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;

/**
 * Responder um simulado de dez questões a partir do início do app, deixando algumas em branco:
 * o resultado conta certas, erradas e em branco, e o simulado concluído aparece entre os resolvidos.
 */
@RunWith(RobolectricTestRunner.class)
public class SimuladoResponderTest {

    @Test
    public void respondeDezQuestoesVeOResultadoEConclui() {
        // AsyncTasks run synchronously in the call, with their results left on the main looper for
        // esperar to deliver.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        ActivityController<MainActivity> tela = iniciarSimulado(10);
        MainActivity activity = tela.get();
        // The exam started by iniciarSimulado is the application's active one, so its questions
        // can be read to know which alternative is right.
        Simulado simulado = SimuladoJaAplicacao.getInstance().getSimuladoAtivo(activity);
        assertEquals(10, simulado.getQuestoes().size());

        // Questões 1 a 3 certas, 4 a 6 erradas, 7 a 10 em branco
        ViewPager paginas = activity.findViewById(R.id.vwPaginas);
        // i is the page index from 0: pages 0 to 2 are answered right, 3 to 5 wrong, 6 to 9 left
        // blank.
        for (int i = 0; i < 10; i++) {
            // Each next click must move the pager exactly one page.
            assertEquals(i, paginas.getCurrentItem());
            if (i < 6)
                responder(activity, simulado.getQuestoes().get(i), i < 3);
            // The next button is not clicked on page 9, the last one, where it is hidden.
            if (i < 9)
                activity.findViewById(R.id.fabProximo).performClick();
            esperar();
        }
        assertEquals(View.GONE, activity.findViewById(R.id.fabProximo).getVisibility());

        // Na última, o menu reporta um erro por e-mail e mostra a resposta certa com a sua tag
        Questao ultima = simulado.getQuestoes().get(9);
        shadowOf(activity).clickMenuItem(R.id.menuReportarErro);
        Intent email = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        // The e-mail text must end with the current question's id in brackets.
        assertTrue(email.getStringExtra(Intent.EXTRA_TEXT).endsWith("[" + ultima.getId() + "]"));
        shadowOf(activity).clickMenuItem(R.id.menuVerResposta);
        esperar();
        // Showing the answer keeps the pager on the last page and adds the answer tags to it.
        assertEquals(9, paginas.getCurrentItem());
        assertNotNull(pagina(activity, ultima).findViewById(R.id.lyTagsResposta));

        // Stopping ends the exam and starts the result screen.
        activity.findViewById(R.id.fabParar).performClick();
        esperar();

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(SimuladoResultadoActivity.class.getName(), intent.getComponent().getClassName());
        // The main activity is paused while the result screen is in front, as it would be on a
        // device.
        tela.pause();
        ActivityController<SimuladoResultadoActivity> telaResultado = Robolectric.buildActivity(SimuladoResultadoActivity.class, intent).setup();
        SimuladoResultadoActivity resultado = telaResultado.get();
        // 3 right, 3 wrong and 4 unanswered, so 3 of 10 gives 30%.
        assertEquals(plural(R.plurals.simulado_qtdacertos, 3), texto(resultado, R.id.tvAcertos));
        assertEquals(plural(R.plurals.simulado_qtderros, 3), texto(resultado, R.id.tvQuantidadeErros));
        assertEquals(plural(R.plurals.simulado_qtdquestoesnaorespondidas, 4), texto(resultado, R.id.tvQuantidadeQuestoesNaoRespond));
        assertEquals("30%", texto(resultado, R.id.tvAcertosPorcentagem));
        // Um quadro por questão; o quinto abre o visualizador nessa questão
        ViewGroup quadros = resultado.findViewById(R.id.hlQuestoes);
        assertEquals(10, quadros.getChildCount());
        quadros.getChildAt(4).performClick();
        Intent ver = shadowOf(resultado).getNextStartedActivity();
        assertEquals(SimuladoVerQuestoesActivity.class.getName(), ver.getComponent().getClassName());
        // Box 4 is the fifth question; the intent carries the exam with that 0-based position to
        // view.
        assertEquals(4, ((Simulado) ver.getSerializableExtra("SimuladoSelecionadoSimuladoJaAplicacao")).getQuestaoVisualizarAtivaPosicao());
        // Compartilhar manda a imagem do resultado a um seletor
        shadowOf(resultado).clickMenuItem(R.id.compartilharItem);
        Intent seletor = shadowOf(resultado).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, seletor.getAction());
        assertEquals(Intent.ACTION_SEND, ((Intent) seletor.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());

        // Concluding finishes the result screen, which is then fully destroyed before the main
        // activity resumes.
        resultado.findViewById(R.id.btnConcluir).performClick();
        assertTrue(resultado.isFinishing());
        telaResultado.pause().stop().destroy();

        // De volta ao app, o simulado concluído está na lista dos resolvidos
        tela.resume();
        esperar();
        // Back in the main activity the content is the solved-exams list, holding only the exam
        // just concluded.
        assertTrue(aba(activity) instanceof SimuladoResolvidoListarAba);
        RecyclerView lista = activity.findViewById(R.id.lista);
        assertEquals(1, lista.getAdapter().getItemCount());
        // Measured and laid out at 1080 by 2000 pixels so the list creates its row.
        lista.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        lista.layout(0, 0, 1080, 2000);
        assertEquals("30%", ((TextView) lista.getChildAt(0).findViewById(R.id.tvAcertosPorcentagem)).getText().toString());
        // Destroys the activity at the end of the test.
        tela.pause().stop().destroy();
    }

    /**
     * Do início do app: responde ao pedido de consentimento, abre Novo simulado, escolhe a
     * quantidade de questões e inicia.
     */
    public static ActivityController<MainActivity> iniciarSimulado(int quantidade) {
        // Clears any exam left active by another test before the main activity starts.
        SimuladoJaAplicacao.getInstance().setSimuladoAtivo(null);
        ActivityController<MainActivity> tela = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = tela.get();
        // Lets the consent dialog shown at start appear before it is looked up by tag.
        esperar();
        DialogFragment consentimento = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("GdprConsentimentoDialog");
        ((AlertDialog) consentimento.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        esperar();

        ((NavigationView) activity.findViewById(R.id.menu_nav_view)).getMenu().performIdentifierAction(R.id.nav_simulado_novo, 0);
        esperar();
        ExpandableListView lista = aba(activity).getView().findViewById(R.id.lista);
        // Only groups of type MATERIA are touched; the seek bar of each one's first child gets the
        // count.
        for (int grupo = 0; grupo < lista.getExpandableListAdapter().getGroupCount(); grupo++) {
            if ("MATERIA".equals(((SimuladoFiltroCategoria) lista.getExpandableListAdapter().getGroup(grupo)).getTipo())) {
                // A group that is still collapsed is expanded by clicking its row at its flat
                // position.
                if (!lista.isGroupExpanded(grupo))
                    lista.performItemClick(null, lista.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(grupo)), grupo);
                esperar();
                // setSelection scrolls the first child into view, so its row exists as a child of
                // the list.
                int posicao = lista.getFlatListPosition(ExpandableListView.getPackedPositionForChild(grupo, 0));
                lista.setSelection(posicao);
                esperar();
                // ListView children are only the rows on screen, so the index is taken relative to
                // the first visible position.
                SeekBar barra = lista.getChildAt(posicao - lista.getFirstVisiblePosition()).findViewById(R.id.sbQuantidadeQuestoes);
                // The bar's progress is set directly to quantidade.
                barra.setProgress(quantidade);
            }
        }
        activity.findViewById(R.id.fabIniciar).performClick();
        esperar();
        // Starting opens the questions tab, where the exam is answered.
        assertTrue(aba(activity) instanceof SimuladoQuestoesAba);
        return tela;
    }

    /** Toca a alternativa certa, ou outra, na página da questão. */
    public static void responder(MainActivity activity, Questao questao, boolean certa) {
        // Taps the first alternative whose correctness equals certa; child i of the layout is
        // taken to match alternative i, and if none matches nothing is tapped.
        LinearLayout alternativas = pagina(activity, questao).findViewById(R.id.lyAlternativas);
        for (int i = 0; i < questao.getAlternativas().size(); i++) {
            if ((questao.getAlternativas().get(i).getId() == questao.getAlternativaCertaId()) == certa) {
                alternativas.getChildAt(i).performClick();
                return;
            }
        }
    }

    /**
     * Finds the question's page by the question stored in the fragment's arguments; only pages
     * whose views exist are found, otherwise the test fails.
     */
    private static View pagina(MainActivity activity, Questao questao) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof SimuladoQuestaoAba && f.getView() != null
                    && ((Questao) f.getArguments().getSerializable("SimuladoQuestaoSimuladoJaAplicacao")).getId() == questao.getId()) {
                return f.getView();
            }
        }
        throw new AssertionError("Página da questão " + questao.getId() + " não encontrada");
    }

    public static Fragment aba(MainActivity activity) {
        // The fragment now in the content container, used to tell which tab is showing.
        return activity.getSupportFragmentManager().findFragmentById(R.id.aba_conteudo);
    }

    public static String texto(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static String plural(int id, int n) {
        // n is passed twice: once to choose the plural form and once as the format argument.
        return org.robolectric.RuntimeEnvironment.getApplication().getResources().getQuantityString(id, n, n);
    }

    public static void esperar() {
        // idleFor moves the clock ahead 100 ms and runs what comes due in that time, including
        // delayed posts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }
}
