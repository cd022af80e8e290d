/*
 * Drives the new-simulado tab: the filter categories, the message for categories with nothing
 * chosen, the manual alarm and the start of a simulado. Setup accepts the consent dialog when it
 * is showing, since a simulado cannot start before it is answered, then opens the tab and keeps
 * its ExpandableListView. The helpers turn a group and child into the list's flat position and
 * scroll to it, so the row exists as a real view before it is clicked or read. The started
 * simulado's questions are then checked against the bank, subject or content left out, and the
 * saved filter is checked after the screen is rebuilt.
 */
package com.velreno.simuladoja_concursos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static com.velreno.simuladoja_concursos.SimuladoResponderTest.aba;
import static com.velreno.simuladoja_concursos.SimuladoResponderTest.esperar;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.NumberPicker;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.google.android.material.navigation.NavigationView;
import com.velreno.simuladoja_concursos.aplicacao.SimuladoJaAplicacao;
import com.velreno.simuladoja_concursos.controllers.SimuladoNovoAba;
import com.velreno.simuladoja_concursos.controllers.SimuladoNovoFiltroConteudoAba;
import com.velreno.simuladoja_concursos.controllers.SimuladoQuestoesAba;
import com.velreno.simuladoja_concursos.models.entities.Conteudo;
import com.velreno.simuladoja_concursos.models.entities.Questao;
import com.velreno.simuladoja_concursos.models.entities.SimuladoFiltroCategoria;
import com.velreno.simuladoja_concursos.models.entities.SimuladoFiltroItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;

/**
 * Novo simulado a partir do menu lateral: escolher filtros, a mensagem das categorias sem escolha,
 * o alarme manual e o início de um simulado do tamanho escolhido.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class SimuladoNovoTest {

    private MainActivity activity;
    /**
     * The filter list of the tab currently shown; it is reassigned when another tab with its own
     * list replaces it.
     */
    private ExpandableListView lista;

    @Before
    public void iniciar() {
        SimuladoJaAplicacao.getInstance().setSimuladoAtivo(null);
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);

        activity = Robolectric.setupActivity(MainActivity.class);
        esperar();
        // O acesso ao simulado depende da resposta ao pedido de consentimento
        DialogFragment consentimento = (DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("GdprConsentimentoDialog");
        // The dialog only exists while consent is unanswered, for example on a fresh install.
        if (consentimento != null) {
            clicarBotao(consentimento.getDialog(), DialogInterface.BUTTON_POSITIVE);
        }

        NavigationView menu = activity.findViewById(R.id.menu_nav_view);
        menu.getMenu().performIdentifierAction(R.id.nav_simulado_novo, 0);
        esperar();
        assertTrue(aba(activity) instanceof SimuladoNovoAba);
        lista = aba(activity).getView().findViewById(R.id.lista);
    }

    @Test
    public void escolheFiltrosEIniciaSimuladoComAsQuestoesEscolhidas() {
        // Categorias na ordem do ProvaQuestaoDa; cargo fica de fora (bool simulado_filtro_cargo_exibir)
        List<String> tipos = new ArrayList<>();
        for (int i = 0; i < lista.getExpandableListAdapter().getGroupCount(); i++) {
            tipos.add(categoria(i).getTipo());
        }
        // Cargo is missing because a boolean resource hides it, as the comment above says.
        assertEquals(List.of("NIVEL", "BANCA", "ORGAO", "ANO", "MATERIA", "ALARME"), tipos);

        // Nenhuma banca escolhida: a mensagem pede a banca
        int banca = tipos.indexOf("BANCA");
        clicarGrupo(banca);
        // In the bank group, child 0 is the "select all" row. While every bank is selected,
        // clicking it clears them all.
        clicarFilho(banca, 0); // "selecionar todos" desmarca todas
        activity.findViewById(R.id.fabIniciar).performClick();
        esperar();
        assertEquals(activity.getString(R.string.mensagem_selecione_filtro)
                + " \"" + activity.getString(R.string.mensagem_selecione_filtro_banca) + "\"", mensagemDialogo());
        clicarBotao(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);

        // Todas as bancas menos a primeira
        clicarFilho(banca, 0);
        // Selecting all again and then clearing child 1, the first real bank, leaves exactly one
        // bank out.
        clicarFilho(banca, 1);
        String bancaFora = item(banca, 1).getTexto();
        assertFalse(item(banca, 1).isSelecionado());

        // Matérias: todas menos a primeira, 4 questões na barra
        int materia = tipos.indexOf("MATERIA");
        clicarGrupo(materia);
        // In the subject group, child 0 is the settings row holding the question count bar and
        // child 1 is "select all". Child 2 is therefore the first subject.
        clicarFilho(materia, 2);
        String materiaFora = item(materia, 2).getTexto();
        SeekBar quantidade = linha(materia, 0).findViewById(R.id.sbQuantidadeQuestoes);
        // The simulado started below must have exactly this many questions.
        quantidade.setProgress(4);

        // Alarme manual: a duração escolhida no DuracaoPickerDialog volta para a lista
        int alarme = tipos.indexOf("ALARME");
        clicarGrupo(alarme);
        linha(alarme, 0).findViewById(R.id.swLigarAlarme).performClick();
        esperar();
        Spinner duracoes = linha(alarme, 0).findViewById(R.id.spAlarme);
        // The last duration entry is chosen, and the manual-duration button is then used.
        duracoes.setSelection(duracoes.getCount() - 1);
        esperar();
        linha(alarme, 0).findViewById(R.id.btnAlarmeManualDuracao).performClick();
        esperar();
        Dialog seletor = ShadowDialog.getLatestDialog();
        ((NumberPicker) seletor.findViewById(R.id.npHora)).setValue(1);
        ((NumberPicker) seletor.findViewById(R.id.npMinuto)).setValue(30);
        clicarBotao(seletor, DialogInterface.BUTTON_POSITIVE);
        // 1 hour and 30 minutes from the pickers come back to the button as this text.
        assertEquals("1h 30m 0s", ((Button) linha(alarme, 0).findViewById(R.id.btnAlarmeManualDuracao)).getText().toString());

        activity.findViewById(R.id.fabIniciar).performClick();
        esperar();
        assertTrue(aba(activity) instanceof SimuladoQuestoesAba);
        List<Questao> questoes = SimuladoJaAplicacao.getInstance().getSimuladoAtivo(activity).getQuestoes();
        assertEquals(4, questoes.size());
        for (Questao questao : questoes) {
            assertNotEquals(bancaFora, questao.getProva().getBanca());
            // No question may come from the excluded bank or the excluded subject.
            assertNotEquals(materiaFora, questao.getMateria());
        }

        // A escolha continua depois de reabrir o app
        SimuladoJaAplicacao.getInstance().setFiltroSimuladoQuestao(null, null);
        Robolectric.setupActivity(MainActivity.class);
        assertEquals(1, SimuladoJaAplicacao.getInstance().getFiltroSimuladoQuestao().getBancasNaoSelecionadasIds().size());
        assertEquals(4, SimuladoJaAplicacao.getInstance().getFiltroSimuladoQuestao().getQuantidadeDefinidaUsuario());
    }

    @Test
    public void filtroPorConteudoIniciaSemOsConteudosDesmarcados() {
        int materia = grupo("MATERIA");
        clicarGrupo(materia);
        // With content filtering on, the start button opens the content filter tab instead of
        // starting the simulado.
        linha(materia, 0).findViewById(R.id.swFiltrarConteudos).performClick();
        esperar();
        activity.findViewById(R.id.fabIniciar).performClick();
        esperar();
        assertTrue(aba(activity) instanceof SimuladoNovoFiltroConteudoAba);

        // Voltar (a tecla desce e sobe) retorna aos filtros
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Both the down and up events are sent, as a real key press produces.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        esperar();
        assertTrue(aba(activity) instanceof SimuladoNovoAba);

        activity.findViewById(R.id.fabIniciar).performClick();
        esperar();
        // The content tab has its own list, so the field must point at it before the helpers are
        // used.
        lista = aba(activity).getView().findViewById(R.id.lista);
        clicarGrupo(0);
        clicarFilho(0, 2);
        // Child 2 of the first group is the content left out, and the questions are compared
        // against its name.
        String conteudoFora = ((Conteudo) lista.getExpandableListAdapter().getChild(0, 2)).getNome();
        // Todas as questões que restam
        int grupoQuantidade = lista.getExpandableListAdapter().getGroupCount() - 1;
        SeekBar quantidade = linha(grupoQuantidade, 0).findViewById(R.id.sbQuantidadeQuestoes);
        quantidade.setProgress(quantidade.getMax());
        activity.findViewById(R.id.fabIniciar).performClick();
        esperar();

        assertTrue(aba(activity) instanceof SimuladoQuestoesAba);
        List<Questao> questoes = SimuladoJaAplicacao.getInstance().getSimuladoAtivo(activity).getQuestoes();
        // With the bar at its maximum, every remaining question is used, which is as many as the
        // bar's maximum.
        assertEquals(quantidade.getMax(), questoes.size());
        for (Questao questao : questoes) {
            assertNotEquals(conteudoFora, questao.getConteudo());
        }
    }

    @Test
    public void mensagemNomeiaTodasAsCategoriasSemEscolha() {
        // Sem escolha em nenhuma categoria: os nomes vêm separados por vírgula e o último por "e"
        for (String tipo : new String[]{"NIVEL", "BANCA", "ORGAO", "ANO", "MATERIA"}) {
            clicarGrupo(grupo(tipo));
            // The subject group has its settings row first, so its "select all" row is child 1
            // instead of child 0.
            clicarFilho(grupo(tipo), tipo.equals("MATERIA") ? 1 : 0); // "selecionar todos"
        }
        activity.findViewById(R.id.fabIniciar).performClick();
        esperar();
        // Names are joined by " ," with the last one joined by " e", each name in quotes, exactly
        // as the app writes them.
        assertEquals(activity.getString(R.string.mensagem_selecione_filtro)
                + " \"" + activity.getString(R.string.mensagem_selecione_filtro_nivel) + "\" ,"
                + " \"" + activity.getString(R.string.mensagem_selecione_filtro_banca) + "\" ,"
                + " \"" + activity.getString(R.string.mensagem_selecione_filtro_orgao) + "\" ,"
                + " \"" + activity.getString(R.string.mensagem_selecione_filtro_ano) + "\" e"
                + " \"" + activity.getString(R.string.mensagem_selecione_filtro_materia) + "\"", mensagemDialogo());
    }

    private void clicarGrupo(int grupo) {
        // Clicking an expanded group would collapse it, so the click only happens while the group
        // is collapsed.
        if (!lista.isGroupExpanded(grupo)) {
            int posicao = lista.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(grupo));
            lista.performItemClick(null, posicao, grupo);
        }
        esperar();
    }

    private void clicarFilho(int grupo, int filho) {
        int posicao = lista.getFlatListPosition(ExpandableListView.getPackedPositionForChild(grupo, filho));
        // The real row view is passed so that the adapter's click handling sees the same view a
        // tap would.
        lista.performItemClick(linha(grupo, filho), posicao, filho);
        esperar();
    }

    /** A linha da lista na tela, rolando até ela. */
    private View linha(int grupo, int filho) {
        int posicao = lista.getFlatListPosition(ExpandableListView.getPackedPositionForChild(grupo, filho));
        // Scrolling first makes sure the row is laid out. Its child index is then its flat
        // position minus the first visible position.
        lista.setSelection(posicao);
        esperar();
        return lista.getChildAt(posicao - lista.getFirstVisiblePosition());
    }

    private int grupo(String tipo) {
        for (int i = 0; i < lista.getExpandableListAdapter().getGroupCount(); i++) {
            if (categoria(i).getTipo().equals(tipo)) {
                return i;
            }
        }
        // -1 when the category is not shown.
        return -1;
    }

    private SimuladoFiltroCategoria categoria(int grupo) {
        return (SimuladoFiltroCategoria) lista.getExpandableListAdapter().getGroup(grupo);
    }

    private SimuladoFiltroItem item(int grupo, int filho) {
        return (SimuladoFiltroItem) lista.getExpandableListAdapter().getChild(grupo, filho);
    }

    private String mensagemDialogo() {
        // Reads the standard message view of the latest dialog.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    private void clicarBotao(Dialog dialogo, int botao) {
        ((AlertDialog) dialogo).getButton(botao).performClick();
        esperar();
    }
}
