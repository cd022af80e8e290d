/*
 * Checks, under Robolectric, that the question-bank business classes read the bundled sample
 * database and that a generated exam survives storage. The first test lists filter categories and
 * per-subject contents for an empty filter. It then creates a 10-question exam with
 * SimuladoBus.Novo and reads it back by id with Obter, comparing order, bank, statements and
 * alternatives. The second test marks contents and subjects as unchecked and checks which question
 * ids ListarQuestoes still returns. Static helpers find a category by type and collect texts,
 * keys, names or ids, keeping only items whose tipo is 1.
 */
package com.velreno.simuladoja_concursos.models;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.velreno.simuladoja_concursos.R;
import com.velreno.simuladoja_concursos.models.business.ProvaQuestaoBus;
import com.velreno.simuladoja_concursos.models.business.SimuladoBus;
import com.velreno.simuladoja_concursos.models.entities.Conteudo;
import com.velreno.simuladoja_concursos.models.entities.FiltroSimuladoQuestao;
import com.velreno.simuladoja_concursos.models.entities.Materia;
import com.velreno.simuladoja_concursos.models.entities.Questao;
import com.velreno.simuladoja_concursos.models.entities.QuestaoAlternativa;
import com.velreno.simuladoja_concursos.models.entities.Simulado;
import com.velreno.simuladoja_concursos.models.entities.SimuladoFiltroCategoria;
import com.velreno.simuladoja_concursos.models.entities.SimuladoFiltroItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * O banco de questões de exemplo (assets/databases/SimuladoJaProvas.db, feito de
 * src/main/sql/SimuladoJaProvas.sql) lido pelas classes do app, e o simulado gravado em
 * SimuladoJa.db.
 */
@RunWith(RobolectricTestRunner.class)
public class BancoQuestoesTest {

    /**
     * Application context from Robolectric; each test builds its own ProvaQuestaoBus and
     * SimuladoBus on it, so every read and write goes to the databases in the test's app sandbox.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void listaFiltrosMateriasEConteudosEFazSimuladoGravadoELidoDeVolta() {
        ProvaQuestaoBus bus = new ProvaQuestaoBus(context);
        // A fresh filter has nothing unchecked, so every listing below reflects the whole sample
        // bank.
        FiltroSimuladoQuestao filtro = new FiltroSimuladoQuestao();

        ArrayList<SimuladoFiltroCategoria> categorias = bus.ListarFiltros(filtro);
        // NIVEL is compared by key, the other categories by displayed text; the expected lists
        // also fix the order ListarFiltros returns, for example years descending with 2018 before
        // 2017.
        assertEquals(Arrays.asList("MEDIO", "SUPERIOR"), chaves(categoria(categorias, "NIVEL")));
        assertEquals(Arrays.asList("BEA", "BEB"), textos(categoria(categorias, "BANCA")));
        assertEquals(Arrays.asList("PMX", "TRX"), textos(categoria(categorias, "ORGAO")));
        assertEquals(Arrays.asList("2018", "2017"), textos(categoria(categorias, "ANO")));
        SimuladoFiltroCategoria materias = categoria(categorias, "MATERIA");
        assertEquals(Arrays.asList("Língua Portuguesa", "Matemática", "Noções de Informática"), textos(materias));
        // 13 questões ativas; a anulada não conta
        assertEquals(13, materias.getQuantidade().getQuantidadeTotalQuestoes());

        // Conteúdos por matéria; a matéria sem conteúdos tem só o grupo "sem conteúdo", e a última
        // linha soma as questões dos conteúdos marcados
        ArrayList<Materia> conteudos = bus.ListarFiltroConteudos(filtro);
        assertEquals(4, conteudos.size());
        assertEquals(Arrays.asList("Concordância", "Ortografia"), nomes(conteudos.get(0)));
        assertEquals(Arrays.asList("Frações", "Porcentagem"), nomes(conteudos.get(1)));
        // The group's name is read from the string resource, so the assertion follows whatever
        // locale Robolectric resolves.
        assertEquals(Arrays.asList(context.getString(R.string.simulado_novo_sem_conteudo)), nomes(conteudos.get(2)));
        assertEquals(13, conteudos.get(3).getQuantidade().getQuantidadeTotalQuestoes());

        // Asking for 10 of the 13 active questions makes Novo pick a subset, so the size check
        // shows that Novo honours the requested amount rather than the pool size.
        filtro.setQuantidadeDefinidaUsuario(10);
        Simulado simulado = new SimuladoBus(context).Novo(filtro);
        assertEquals(10, simulado.getQuestoes().size());
        // The database file only exists once creating the exam has written it.
        assertTrue(context.getDatabasePath("SimuladoJa.db").exists());

        // A new SimuladoBus reads the exam back by the id assigned on creation, so the loop
        // compares stored data rather than the same objects.
        Simulado lido = new SimuladoBus(context).Obter(simulado.getId());
        assertEquals(10, lido.getQuestoes().size());
        for (int i = 0; i < 10; i++) {
            Questao questao = lido.getQuestoes().get(i);
            assertEquals(simulado.getQuestoes().get(i).getId(), questao.getId());
            // sequencia is 1-based and follows list order: position 0 reads back as 1, position 9
            // as 10.
            assertEquals(i + 1, questao.getSequencia());
            assertEquals(simulado.getQuestoes().get(i).getProva().getBanca(), questao.getProva().getBanca());
            assertEquals(1, questao.getEnunciados().size());
            boolean temCerta = false;
            for (QuestaoAlternativa alternativa : questao.getAlternativas()) {
                assertEquals(1, alternativa.getTrechos().size());
                // The OR accumulates over all alternatives, so temCerta becomes true if any
                // alternative's id equals the stored correct id; each alternative must also come
                // back with exactly one passage.
                temCerta |= alternativa.getId() == questao.getAlternativaCertaId();
            }
            assertTrue(temCerta);
        }
    }

    @Test
    public void conteudosDesmarcadosEQuestaoAnuladaFicamForaDoSimulado() {
        ProvaQuestaoBus bus = new ProvaQuestaoBus(context);
        FiltroSimuladoQuestao filtro = new FiltroSimuladoQuestao();
        // 50 exceeds the 13 active questions, so ListarQuestoes returns the whole eligible pool
        // and the test can check that id 14 is excluded.
        filtro.setQuantidadeDefinidaUsuario(50);
        List<Integer> todas = ids(bus.ListarQuestoes(filtro));
        assertEquals(13, todas.size());
        assertFalse(todas.contains(14));

        // Fora: o conteúdo Frações (questões 4, 9, 12) e as questões sem conteúdo de Informática
        // (5, 10, 13); as questões sem conteúdo não caem no "not in" dos conteúdos
        filtro.setFiltrarPorConteudo(true);
        // The two keys exclude differently: the first by content id, the second by subject id but
        // only for that subject's questions that have no content.
        filtro.adicionarItemFiltro("MATERIA_COM_CONTEUDO", 4);
        filtro.adicionarItemFiltro("MATERIA_SEM_CONTEUDO_NULO_TIPO", 3);
        List<Integer> escolhidas = ids(bus.ListarQuestoes(filtro));
        // A null comparator sorts Integers in natural order, so the comparison does not depend on
        // the order ListarQuestoes returns.
        escolhidas.sort(null);
        // 13 eligible questions minus the six excluded ids (4, 9, 12 and 5, 10, 13) leaves these
        // seven.
        assertEquals(Arrays.asList(1, 2, 3, 6, 7, 8, 11), escolhidas);
    }

    /**
     * Returns the first category whose tipo matches; the AssertionError makes a missing category
     * fail with its name instead of a later NullPointerException.
     */
    private static SimuladoFiltroCategoria categoria(List<SimuladoFiltroCategoria> categorias, String tipo) {
        for (SimuladoFiltroCategoria categoria : categorias)
            if (tipo.equals(categoria.getTipo()))
                return categoria;
        throw new AssertionError("sem categoria " + tipo);
    }

    /**
     * Only items with tipo 1 are collected; items of any other kind in the category are left out
     * of the comparison.
     */
    private static List<String> textos(SimuladoFiltroCategoria categoria) {
        List<String> textos = new ArrayList<>();
        for (SimuladoFiltroItem item : categoria.getItens())
            if (item.getTipo() == 1)
                textos.add(item.getTexto());
        return textos;
    }

    /**
     * Same selection as textos, but collects each item's key; used for NIVEL, whose expected
     * values are keys.
     */
    private static List<String> chaves(SimuladoFiltroCategoria categoria) {
        List<String> chaves = new ArrayList<>();
        for (SimuladoFiltroItem item : categoria.getItens())
            if (item.getTipo() == 1)
                chaves.add(item.getChave());
        return chaves;
    }

    /**
     * Collects the names of contents with tipo 1 for one subject, in the order getConteudos gives
     * them.
     */
    private static List<String> nomes(Materia materia) {
        List<String> nomes = new ArrayList<>();
        for (Conteudo conteudo : materia.getConteudos())
            if (conteudo.getTipo() == 1)
                nomes.add(conteudo.getNome());
        return nomes;
    }

    /**
     * Maps questions to their ids in order; the result is a mutable ArrayList so the caller can
     * sort it.
     */
    private static List<Integer> ids(List<Questao> questoes) {
        List<Integer> ids = new ArrayList<>();
        for (Questao questao : questoes)
            ids.add(questao.getId());
        return ids;
    }
}
