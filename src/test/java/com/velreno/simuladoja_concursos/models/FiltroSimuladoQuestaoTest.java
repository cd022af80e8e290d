/*
 * Tests FiltroSimuladoQuestao as a plain unit without Android. Unchecked items are added and
 * removed per category key and stored as comma-separated text that the setters parse back. The
 * items also become QueryFiltro parts, with one "?" per item and matching string arguments. The
 * first test covers the text round trip and the parsing of empty or malformed text. The second
 * covers duplicates, removal down to nothing, and the grouped condition for subjects whose
 * questions have no content.
 */
package com.velreno.simuladoja_concursos.models;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.velreno.simuladoja_concursos.models.entities.FiltroSimuladoQuestao;
import com.velreno.simuladoja_concursos.models.entities.QueryFiltro;

import org.junit.Test;

import java.util.Arrays;

/**
 * Regras do filtro do novo simulado: o texto gravado no dispositivo e as partes de consulta (texto
 * com "?" e argumentos) montadas a partir dos itens desmarcados.
 */
public class FiltroSimuladoQuestaoTest {

    @Test
    public void textoGravadoReconstroiOsItensDesmarcados() {
        FiltroSimuladoQuestao filtro = new FiltroSimuladoQuestao();
        // NIVEL is given string keys while the other categories are given integer ids.
        filtro.adicionarItemFiltro("NIVEL", "MEDIO");
        filtro.adicionarItemFiltro("NIVEL", "SUPERIOR");
        filtro.adicionarItemFiltro("BANCA", 2);
        filtro.adicionarItemFiltro("BANCA", 12);
        filtro.adicionarItemFiltro("ORGAO", 3);
        filtro.adicionarItemFiltro("CARGO", 4);
        filtro.adicionarItemFiltro("ANO", 2019);
        filtro.adicionarItemFiltro("MATERIA", 5);
        filtro.adicionarItemFiltro("MATERIA", 6);
        // The text keeps insertion order and joins with a comma and no space: MEDIO then SUPERIOR
        // gives "MEDIO,SUPERIOR", and 2 then 12 gives "2,12".
        assertEquals("MEDIO,SUPERIOR", filtro.getNiveisNaoSelecionadosChavesTexto());
        assertEquals("2,12", filtro.getBancasNaoSelecionadasIdsTexto());

        // Como SimuladoJaDadosDispositivo faz ao reabrir o app
        FiltroSimuladoQuestao lido = new FiltroSimuladoQuestao();
        // Each text setter parses the text back into the list; the asserts compare list to list,
        // so order and values must survive the round trip for all six categories.
        lido.setNiveisNaoSelecionadosChaves(filtro.getNiveisNaoSelecionadosChavesTexto());
        lido.setBancasNaoSelecionadasIds(filtro.getBancasNaoSelecionadasIdsTexto());
        lido.setOrgaosNaoSelecionadosIds(filtro.getOrgaosNaoSelecionadosIdsTexto());
        lido.setCargosNaoSelecionadosIds(filtro.getCargosNaoSelecionadosIdsTexto());
        lido.setAnosNaoSelecionadosIds(filtro.getAnosNaoSelecionadosIdsTexto());
        lido.setMateriasNaoSelecionadasIds(filtro.getMateriasNaoSelecionadasIdsTexto());
        assertEquals(filtro.getNiveisNaoSelecionadosChaves(), lido.getNiveisNaoSelecionadosChaves());
        assertEquals(filtro.getBancasNaoSelecionadasIds(), lido.getBancasNaoSelecionadasIds());
        assertEquals(filtro.getOrgaosNaoSelecionadosIds(), lido.getOrgaosNaoSelecionadosIds());
        assertEquals(filtro.getCargosNaoSelecionadosIds(), lido.getCargosNaoSelecionadosIds());
        assertEquals(filtro.getAnosNaoSelecionadosIds(), lido.getAnosNaoSelecionadosIds());
        assertEquals(filtro.getMateriasNaoSelecionadasIds(), lido.getMateriasNaoSelecionadasIds());

        // Nada gravado (texto vazio) não gera cláusula; itens inválidos são descartados
        lido.setNiveisNaoSelecionadosChaves("");
        lido.setBancasNaoSelecionadasIds("");
        // "1,x,,3" splits into "1", "x", "" and "3"; the non-numeric and empty pieces are dropped,
        // leaving [1, 3].
        lido.setOrgaosNaoSelecionadosIds("1,x,,3");
        // An empty stored text yields no items, and with no items the query getter returns null
        // rather than an empty clause.
        assertNull(lido.getNiveisNaoSelecionadosChavesQuery());
        assertNull(lido.getBancasNaoSelecionadasIdsQuery());
        assertEquals(Arrays.asList(1, 3), lido.getOrgaosNaoSelecionadosIds());
    }

    @Test
    public void consultaAcompanhaItensMarcadosEDesmarcados() {
        FiltroSimuladoQuestao filtro = new FiltroSimuladoQuestao();
        filtro.adicionarItemFiltro("BANCA", 5);
        filtro.adicionarItemFiltro("BANCA", 7);
        // Adding 5 a second time adds no second placeholder: the query stays at the two items 5
        // and 7.
        filtro.adicionarItemFiltro("BANCA", 5);
        // The text has one " ?" per item, separated by commas, each with a leading space; the args
        // hold the ids as strings in insertion order.
        assertConsulta(filtro.getBancasNaoSelecionadasIdsQuery(), " ?, ?", "5", "7");

        // Marcar de novo um item tira-o da consulta já montada
        filtro.removerItemFiltro("BANCA", 5);
        assertConsulta(filtro.getBancasNaoSelecionadasIdsQuery(), " ?", "7");
        filtro.removerItemFiltro("BANCA", 7);
        // Removing the last item brings the query back to null, the same as a filter that never
        // had items.
        assertNull(filtro.getBancasNaoSelecionadasIdsQuery());

        filtro.adicionarItemFiltro("NIVEL", "MEDIO");
        assertConsulta(filtro.getNiveisNaoSelecionadosChavesQuery(), " ?", "MEDIO");
        filtro.removerItemFiltro("NIVEL", "MEDIO");
        assertNull(filtro.getNiveisNaoSelecionadosChavesQuery());

        filtro.adicionarItemFiltro("MATERIA_COM_CONTEUDO", 31);
        filtro.adicionarItemFiltro("MATERIA_COM_CONTEUDO", 32);
        // Contents use the same placeholder form as banks but are read through their own getter.
        assertConsulta(filtro.getConteudosNaoSelecionadosIdsQuery(), " ?, ?", "31", "32");

        // Matérias cujas questões sem conteúdo ficam de fora: uma condição agrupada por matéria
        filtro.adicionarItemFiltro("MATERIA_SEM_CONTEUDO_NULO_TIPO", 3);
        filtro.adicionarItemFiltro("MATERIA_SEM_CONTEUDO_NULO_TIPO", 4);
        assertConsulta(filtro.getMateriasConteudosNulosNaoSelecionadosIdsQuery(),
                " (q.materia = ? and q.conteudo is null) or (q.materia = ? and q.conteudo is null) ", "3", "4");
        // The groups are joined with " or " and the whole text has a leading and a trailing space;
        // removing 3 leaves only the group for 4.
        filtro.removerItemFiltro("MATERIA_SEM_CONTEUDO_NULO_TIPO", 3);
        assertConsulta(filtro.getMateriasConteudosNulosNaoSelecionadosIdsQuery(),
                " (q.materia = ? and q.conteudo is null) ", "4");
    }

    /**
     * Compares the exact query text, spaces included, and the argument strings in order.
     */
    private static void assertConsulta(QueryFiltro consulta, String texto, String... args) {
        assertEquals(texto, consulta.getTexto());
        assertEquals(Arrays.asList(args), consulta.getArgs());
    }
}
