/*
 * Drives the solved-exams screens end to end under Robolectric. Two finished exams are saved
 * through SimuladoBus, the side menu lists them, and one item is followed into sharing, the edit
 * screen, the question viewer and deletion before the list is checked again. Robolectric only
 * records the intents a screen starts, so each next activity is built by hand from the intent
 * captured after the previous step, and the steps must stay in this order. The public static
 * helpers responder and abrirMenu can be called from other test classes; the private ones lay out
 * views and read texts, plurals and pages.
 */
package com.velreno.simuladoja_concursos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.navigation.NavigationView;
import com.velreno.simuladoja_concursos.aplicacao.SimuladoJaAplicacao;
import com.velreno.simuladoja_concursos.aplicacao.UtilitarioAplicacao;
import com.velreno.simuladoja_concursos.controllers.SimuladoEditarActivity;
import com.velreno.simuladoja_concursos.controllers.SimuladoNovoAba;
import com.velreno.simuladoja_concursos.controllers.SimuladoVerQuestoesActivity;
import com.velreno.simuladoja_concursos.controllers.adapters.SimuladoResolvidoItemAdapter;
import com.velreno.simuladoja_concursos.controllers.extras.RecyclerViewOnClickListenerHack;
import com.velreno.simuladoja_concursos.models.business.SimuladoBus;
import com.velreno.simuladoja_concursos.models.entities.DataCalendario;
import com.velreno.simuladoja_concursos.models.entities.Duracao;
import com.velreno.simuladoja_concursos.models.entities.FiltroSimuladoQuestao;
import com.velreno.simuladoja_concursos.models.entities.Questao;
import com.velreno.simuladoja_concursos.models.entities.Simulado;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Simulados resolvidos a partir do menu lateral: lista, compartilhamento, tela do simulado, questões
 * e exclusão.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class SimuladoResolvidoTest {

    @Before
    public void executarTarefasNaHora() {
        // As AsyncTasks das telas rodam na própria chamada; o resultado chega ao idle do looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // A lista fica em memória no singleton da aplicação, que passa de um teste a outro.
        SimuladoJaAplicacao.getInstance().limparListagens();
    }

    /**
     * One long scenario whose steps share the main activity, its list and the edit screen, so a
     * failure early on hides everything after it.
     */
    @Test
    public void listaAbreExcluiEMostraQuestoesDosSimulados() {
        // Application context, used both to save exams through SimuladoBus and to resolve strings
        // for the assertions.
        Context app = RuntimeEnvironment.getApplication();
        // Sem simulado ativo de outro teste, que se gravaria no banco deste
        SimuladoJaAplicacao.getInstance().setSimuladoAtivo(null);
        // setup() runs the activity through create, start and resume, so its views and menu exist
        // before the first check.
        ActivityController<MainActivity> controle = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity principal = controle.get();

        // No exam has been saved yet, so the list is empty and the empty-list text must be
        // visible.
        abrirMenu(principal, R.id.nav_simulados);
        assertEquals(View.VISIBLE, principal.findViewById(R.id.tvListaVazia).getVisibility());

        // The exam from two days ago gets 2 of 2 right and today's gets 1 of 2, which gives the
        // 100% and 50% checked below.
        DataCalendario agora = new DataCalendario();
        responder(app, agora.addDays(-2), 2);
        responder(app, agora, 1);

        // The menu item is chosen again so the list is rebuilt with the two exams just saved.
        abrirMenu(principal, R.id.nav_simulados);
        assertEquals(View.GONE, principal.findViewById(R.id.tvListaVazia).getVisibility());
        RecyclerView lista = principal.findViewById(R.id.lista);
        assertEquals(2, lista.getAdapter().getItemCount());
        // Measures and lays the list out so its rows are created and getChildAt can return them.
        dispor(lista);
        // O mais novo primeiro.
        View novo = lista.getChildAt(0);
        // Today's exam has 1 right of 2 questions, so 1/2 gives 50%.
        assertEquals("50%", texto(novo, R.id.tvAcertosPorcentagem));
        assertEquals(quantidade(R.plurals.simulado_listar_qtdquestoestexto, 2), texto(novo, R.id.tvQuantidadeQuestoes));
        assertEquals(agora.formatado(UtilitarioAplicacao.FORMATO_DATA), texto(novo, R.id.tvData));
        // The duration shown is the Duracao that responder sets on every exam, formatted by
        // toStringHMS.
        assertEquals(new Duracao(95000).toStringHMS(), texto(novo, R.id.tvDuracao));
        // The second row is the older exam, 2 of 2 right, so 100%.
        assertEquals("100%", texto(lista.getChildAt(1), R.id.tvAcertosPorcentagem));
        assertEquals(agora.addDays(-2).formatado(UtilitarioAplicacao.FORMATO_DATA), texto(lista.getChildAt(1), R.id.tvData));

        // Compartilhar um item manda a imagem a um seletor.
        novo.findViewById(R.id.btnCompartilhar).performClick();
        // getNextStartedActivity takes the intent off the shadow's queue, so each call returns a
        // different started intent.
        Intent seletor = shadowOf(principal).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, seletor.getAction());
        // The chooser intent carries the real send intent in EXTRA_INTENT.
        Intent envio = seletor.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, envio.getAction());
        assertEquals("image/*", envio.getType());
        // Only the presence of the image stream is checked, not its content.
        assertNotNull(envio.getParcelableExtra(Intent.EXTRA_STREAM));

        // Um toque no cartão chega ao ouvinte dado ao adaptador, com a posição do cartão.
        int[] tocado = {-1};
        ((SimuladoResolvidoItemAdapter) lista.getAdapter()).setRecyclerViewOnClickListenerHack(new RecyclerViewOnClickListenerHack() {
            // The one-element array lets the anonymous listener hand the position back, since
            // captured locals must be effectively final.
            public void onClickListener(View view, int position) { tocado[0] = position; }
            // Long press is not exercised here.
            public void onLongPressClickListener(View view, int position) { }
        });
        // Clicking the second card must report position 1; the starting -1 shows whether the
        // listener ran at all.
        lista.getChildAt(1).performClick();
        assertEquals(1, tocado[0]);

        // Tocar o item abre o simulado.
        novo.findViewById(R.id.lyEditarSimulado).performClick();
        Intent abrir = shadowOf(principal).getNextStartedActivity();
        assertEquals(SimuladoEditarActivity.class.getName(), abrir.getComponent().getClassName());
        // The edit screen is built from the captured intent and shows the 50% exam, 1 right and 1
        // wrong.
        SimuladoEditarActivity editar = Robolectric.buildActivity(SimuladoEditarActivity.class, abrir).setup().get();
        assertEquals("50%", ((TextView) editar.findViewById(R.id.tvAcertosPorcentagem)).getText().toString());
        assertEquals(quantidade(R.plurals.simulado_qtdacertos, 1), ((TextView) editar.findViewById(R.id.tvAcertos)).getText().toString());
        assertEquals(quantidade(R.plurals.simulado_qtderros, 1), ((TextView) editar.findViewById(R.id.tvQuantidadeErros)).getText().toString());

        // The edit screen's own share menu item must also start a chooser.
        shadowOf(editar).clickMenuItem(R.id.compartilharItem);
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(editar).getNextStartedActivity().getAction());

        // A segunda questão (errada) mostra a resposta do usuário e a certa.
        ViewGroup questoes = editar.findViewById(R.id.hlQuestoes);
        // One box per question of the exam.
        assertEquals(2, questoes.getChildCount());
        // Index 1 is the second question, the wrong one, because responder answers only the first
        // acertos questions right.
        questoes.getChildAt(1).performClick();
        Intent ver = shadowOf(editar).getNextStartedActivity();
        SimuladoVerQuestoesActivity verQuestoes = Robolectric.buildActivity(SimuladoVerQuestoesActivity.class, ver).setup().get();
        ViewPager paginas = verQuestoes.findViewById(R.id.vwPaginas);
        assertEquals(2, paginas.getAdapter().getCount());
        // The viewer opens on the tapped question, page index 1, while the title counts from 1 and
        // ends in " 2".
        assertEquals(1, paginas.getCurrentItem());
        assertEquals(app.getString(R.string.ver_questao_titulo) + " 2", verQuestoes.getTitle().toString());
        View pagina = paginaAtual(verQuestoes, paginas);
        // On a wrongly answered page the user's answer label and the right-answer label each
        // appear exactly once.
        assertEquals(1, contarTextos(pagina, app.getString(R.string.questao_sua_resposta)));
        assertEquals(1, contarTextos(pagina, app.getString(R.string.questao_resposta_certa)));
        paginas.setCurrentItem(0);
        assertEquals(app.getString(R.string.ver_questao_titulo) + " 1", verQuestoes.getTitle().toString());
        // The home item in the action bar finishes the viewer.
        shadowOf(verQuestoes).clickMenuItem(android.R.id.home);
        assertTrue(verQuestoes.isFinishing());

        // Excluir depois de confirmar.
        editar.findViewById(R.id.btnExcluir).performClick();
        // getLatestDialog returns the most recently shown dialog, here the delete confirmation.
        AlertDialog confirmacao = (AlertDialog) ShadowDialog.getLatestDialog();
        confirmacao.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work posted after the confirmation, after which the edit screen is finishing.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(editar.isFinishing());

        // Pausing and resuming the main activity, then idling, leaves only the older 100% exam in
        // the list.
        controle.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, lista.getAdapter().getItemCount());
        dispor(lista);
        assertEquals("100%", texto(lista.getChildAt(0), R.id.tvAcertosPorcentagem));

        // O botão flutuante leva ao Novo simulado.
        principal.findViewById(R.id.fabNovo).performClick();
        // Lets the fragment transaction started by the floating button commit before the content
        // fragment is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(principal.getSupportFragmentManager().findFragmentById(R.id.aba_conteudo) instanceof SimuladoNovoAba);
    }

    /**
     * Responde pelo SimuladoBus um simulado de duas questões, acertando as primeiras acertos, com
     * início em data, e o conclui.
     */
    public static Simulado responder(Context context, DataCalendario data, int acertos) {
        FiltroSimuladoQuestao filtro = new FiltroSimuladoQuestao();
        // Every exam made here has two questions, so acertos from 0 to 2 gives 0%, 50% or 100%.
        filtro.setQuantidadeDefinidaUsuario(2);
        // Novo builds the exam from the filter; its questions and their alternatives come from the
        // business layer.
        Simulado simulado = new SimuladoBus(context).Novo(filtro);
        for (int i = 0; i < simulado.getQuestoes().size(); i++) {
            Questao questao = simulado.getQuestoes().get(i);
            // A wrong alternative is the first one unless that is the right one, then the second;
            // each question needs at least two alternatives.
            int errada = questao.getAlternativas().get(0).getId();
            if (errada == questao.getAlternativaCertaId()) {
                errada = questao.getAlternativas().get(1).getId();
            }
            // Questions with index below acertos get the right alternative, the rest the wrong
            // one; with acertos 1, question 0 is right and question 1 wrong.
            questao.setAlternativaUsuarioId(i < acertos ? questao.getAlternativaCertaId() : errada);
        }
        // Start date, duration and both flags are set before Atualizar, so the saved record
        // already counts as finished and concluded.
        simulado.setDataHoraInicio(data);
        simulado.setDuracao(new Duracao(95000));
        simulado.setIsFinalizado(true);
        simulado.setIsConcluido(true);
        new SimuladoBus(context).Atualizar(simulado);
        return simulado;
    }

    /** Escolhe o item no menu lateral, como um toque do usuário. */
    public static void abrirMenu(MainActivity principal, int item) {
        NavigationView menu = principal.findViewById(R.id.menu_nav_view);
        // performIdentifierAction runs the item's action as a tap would, with flags 0.
        menu.getMenu().performIdentifierAction(item, 0);
        // Runs the screen change the menu posted, so the new content is in place when this
        // returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void dispor(View view) {
        // Both specs are EXACTLY, so the view gets 1080 by 4000 pixels whatever its layout params,
        // and layout uses the same bounds.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 4000);
    }

    private static String texto(View item, int id) {
        // The view with this id must be a TextView under item; otherwise the cast or the lookup
        // fails.
        return ((TextView) item.findViewById(id)).getText().toString();
    }

    private static String quantidade(int plural, int n) {
        // n is passed twice: once to choose the plural form and once as the format argument of the
        // text.
        return RuntimeEnvironment.getApplication().getResources().getQuantityString(plural, n, n);
    }

    /**
     * Among the fragments, the current pager page is the one whose menu is visible and whose view
     * hangs directly under the pager; neighbouring pages kept alive are skipped.
     */
    private static View paginaAtual(SimuladoVerQuestoesActivity activity, ViewPager paginas) {
        for (androidx.fragment.app.Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f.isMenuVisible() && f.getView() != null && f.getView().getParent() == paginas) {
                return f.getView();
            }
        }
        // No matching page means the viewer is not showing a question, so the test fails here.
        throw new AssertionError("página atual não encontrada");
    }

    /**
     * Counts, depth first, the TextViews whose text equals texto exactly; views that are neither
     * TextView nor ViewGroup count 0.
     */
    private static int contarTextos(View view, String texto) {
        if (view instanceof TextView) {
            // contentEquals compares the characters, so a styled CharSequence matches the plain
            // string too.
            return texto.contentEquals(((TextView) view).getText()) ? 1 : 0;
        }
        int total = 0;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                total += contarTextos(((ViewGroup) view).getChildAt(i), texto);
            }
        }
        return total;
    }
}
