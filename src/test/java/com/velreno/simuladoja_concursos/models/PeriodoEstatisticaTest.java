/*
 * Checks how statistics periods are built and how answered exams are grouped into them.
 * DataCalendario.ObterPeriodos splits a range into consecutive periods whose size follows the
 * span: single days for a week, weeks for a month, three-month blocks for nine months. Week
 * boundaries follow the configured first day of the week. SimuladoBus.ListarEstatistica then
 * totals questions and right answers over the range and gives one chart point for each period that
 * has exams. The first-day setting lives in the application singleton, so each test sets it and
 * the @After method resets it.
 */
package com.velreno.simuladoja_concursos.models;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.github.mikephil.charting.data.Entry;
import com.velreno.simuladoja_concursos.SimuladoResolvidoTest;
import com.velreno.simuladoja_concursos.aplicacao.SimuladoJaAplicacao;
import com.velreno.simuladoja_concursos.models.business.SimuladoBus;
import com.velreno.simuladoja_concursos.models.entities.ConfiguracoesGerais;
import com.velreno.simuladoja_concursos.models.entities.DataCalendario;
import com.velreno.simuladoja_concursos.models.entities.DataPeriodo;
import com.velreno.simuladoja_concursos.models.entities.ListaFiltro;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.GregorianCalendar;

/**
 * Regras de período das estatísticas: a divisão em dias, semanas, meses e trimestres
 * (DataCalendario.ObterPeriodos) e o agrupamento dos simulados (SimuladoBus.ListarEstatistica).
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class PeriodoEstatisticaTest {

    /**
     * The value 1 makes weeks start on Sunday, as the April split below shows with its boundary on
     * Sunday 5 April.
     */
    @After
    public void voltarAoDomingo() {
        // A configuração fica no singleton da aplicação, que passa de um teste a outro.
        primeiroDiaDaSemana(1);
    }

    @Test
    public void periodosDeSemanaMesETrimestre() {
        primeiroDiaDaSemana(1);
        // A seven-day range gives seven single-day periods; the end passed is fim() of the last
        // day, and assertPeriodos requires every period to run from 00:00:00 to 23:59:59.
        assertPeriodos(DataCalendario.ObterPeriodos(new ArrayList<>(), data(2026, 3, 1, 0), data(2026, 3, 7, 0).fim()),
                "01/03-01/03", "02/03-02/03", "03/03-03/03", "04/03-04/03", "05/03-05/03", "06/03-06/03", "07/03-07/03");
        // Abril de 2026 começa numa quarta-feira.
        assertPeriodos(DataCalendario.ObterPeriodos(new ArrayList<>(), data(2026, 4, 1, 0), data(2026, 4, 30, 0).fim()),
                "01/04-04/04", "05/04-11/04", "12/04-18/04", "19/04-25/04", "26/04-30/04");
        // With 2 weeks start on Monday, so each boundary moves one day later than with Sunday: 1
        // to 5 April, then 6 to 12, and so on to 30 April.
        primeiroDiaDaSemana(2);
        assertPeriodos(DataCalendario.ObterPeriodos(new ArrayList<>(), data(2026, 4, 1, 0), data(2026, 4, 30, 0).fim()),
                "01/04-05/04", "06/04-12/04", "13/04-19/04", "20/04-26/04", "27/04-30/04");
        // Trimestres que passam da virada do ano.
        assertPeriodos(DataCalendario.ObterPeriodos(new ArrayList<>(), data(2025, 11, 1, 0), data(2026, 7, 31, 0).fim()),
                "01/11-31/01", "01/02-30/04", "01/05-31/07");
    }

    @Test
    public void estatisticaAgrupaOsSimuladosPorPeriodo() {
        Context app = RuntimeEnvironment.getApplication();
        primeiroDiaDaSemana(1);
        // Each call records an answered exam at the given time with the given number of right
        // answers; the totals below show that each exam has two questions (five exams, 10
        // questions, 6 right).
        SimuladoResolvidoTest.responder(app, data(2026, 1, 10, 20), 2);
        SimuladoResolvidoTest.responder(app, data(2026, 2, 20, 9), 1);
        SimuladoResolvidoTest.responder(app, data(2026, 3, 1, 0), 2);
        SimuladoResolvidoTest.responder(app, data(2026, 3, 4, 15), 1);
        // The exam at 10:00 on 8 March lies outside the week ending 7 March and is the last exam
        // for the total range.
        SimuladoResolvidoTest.responder(app, data(2026, 3, 8, 10), 0);

        // Semana de 1 a 7 de março: o simulado da meia-noite do domingo conta.
        ListaFiltro semana = new ListaFiltro(5);
        semana.setDataInicio(data(2026, 3, 1, 0));
        semana.setDataFinal(data(2026, 3, 7, 0).fim());
        // Only the exams of 1 March (2 right) and 4 March (1 right) fall in the week: 3 of 4 gives
        // 75%. The points are day 0 with 2 of 2 = 100 and day 3 with 1 of 2 = 50.
        EstatisticaValores valores = new SimuladoBus(app).ListarEstatistica(semana);
        assertEquals(7, valores.getEixoHorizontal().size());
        assertTotais(valores, 4, 3, 75);
        assertPontos(valores, "0:100 3:50");

        // Total: do primeiro ao último simulado, por mês, contando o último dia inteiro.
        valores = new SimuladoBus(app).ListarEstatistica(new ListaFiltro(5));
        assertPeriodos(valores.getEixoHorizontal(), "10/01-31/01", "01/02-28/02", "01/03-08/03");
        assertTotais(valores, 10, 6, 60);
        // January has 2 of 2 = 100, February 1 of 2 = 50, March 3 of 6 = 50 (2 + 1 + 0); overall 6
        // of 10 = 60.
        assertPontos(valores, "0:100 1:50 2:50");

        // Um só simulado: o período se estende à semana inteira, a partir da segunda-feira.
        primeiroDiaDaSemana(2);
        ListaFiltro janeiro = new ListaFiltro(5);
        // Only the final date is set, at the end of 10 January, so the January exam is the only
        // one in range.
        janeiro.setDataFinal(data(2026, 1, 10, 0).fim());
        valores = new SimuladoBus(app).ListarEstatistica(janeiro);
        // 10 January 2026 is a Saturday; with Monday first the week runs 5 to 11 January, past the
        // end date, and the exam's day is index 5.
        assertPeriodos(valores.getEixoHorizontal(), "05/01-05/01", "06/01-06/01", "07/01-07/01", "08/01-08/01",
                "09/01-09/01", "10/01-10/01", "11/01-11/01");
        assertTotais(valores, 2, 2, 100);
        assertPontos(valores, "5:100");

        // Um só simulado num domingo: a semana vai da segunda anterior até ele.
        ListaFiltro domingo = new ListaFiltro(5);
        // Only the start date is set, so the one exam in range is the 0-right exam on Sunday 8
        // March, the last day of the week beginning Monday 2 March.
        domingo.setDataInicio(data(2026, 3, 8, 0));
        valores = new SimuladoBus(app).ListarEstatistica(domingo);
        assertPeriodos(valores.getEixoHorizontal(), "02/03-02/03", "03/03-03/03", "04/03-04/03", "05/03-05/03",
                "06/03-06/03", "07/03-07/03", "08/03-08/03");
        assertTotais(valores, 2, 0, 0);
        // A period with an exam and no right answers still gets a point, here index 6 with value
        // 0.
        assertPontos(valores, "6:0");
    }

    /**
     * Builds a new ConfiguracoesGerais with only the first day set and stores it in the singleton,
     * so every other setting in it takes the class's defaults.
     */
    private static void primeiroDiaDaSemana(int dia) {
        ConfiguracoesGerais configuracoes = new ConfiguracoesGerais();
        configuracoes.setPrimeiroDiaDaSemana(dia);
        SimuladoJaAplicacao.getInstance().setConfiguracoesGerais(configuracoes, RuntimeEnvironment.getApplication());
    }

    /**
     * GregorianCalendar months are zero-based, so the 1-based month is reduced by one; minutes and
     * seconds are zero.
     */
    private static DataCalendario data(int ano, int mes, int dia, int hora) {
        return new DataCalendario(new GregorianCalendar(ano, mes - 1, dia, hora, 0, 0));
    }

    /** Cada período como "início-fim", conferindo também que vai do começo ao fim dos dias. */
    private static void assertPeriodos(ArrayList<DataPeriodo> periodos, String... esperados) {
        // These formatters use the default time zone, the same one GregorianCalendar uses in
        // data(), so the formatted days match the built dates.
        SimpleDateFormat dia = new SimpleDateFormat("dd/MM");
        SimpleDateFormat hora = new SimpleDateFormat("HH:mm:ss");
        String[] obtidos = new String[periodos.size()];
        for (int i = 0; i < periodos.size(); i++) {
            DataPeriodo periodo = periodos.get(i);
            obtidos[i] = dia.format(periodo.getDataInicio()) + "-" + dia.format(periodo.getDataFinal());
            assertEquals("00:00:00", hora.format(periodo.getDataInicio()));
            assertEquals("23:59:59", hora.format(periodo.getDataFinal()));
        }
        // Joining both sides into one string makes a failure show the whole sequence of periods at
        // once.
        assertEquals(String.join(" ", esperados), String.join(" ", obtidos));
    }

    /** Os pontos do gráfico como "índice do período:porcentagem". */
    private static void assertPontos(EstatisticaValores valores, String esperados) {
        StringBuilder obtidos = new StringBuilder();
        for (Entry ponto : valores.getValores()) {
            // X and Y are cast to int, so a fractional percentage such as 66.67 would print as 66.
            obtidos.append(obtidos.length() > 0 ? " " : "").append((int) ponto.getX()).append(':').append((int) ponto.getY());
        }
        assertEquals(esperados, obtidos.toString());
    }

    /**
     * Checks the three totals: questions, right answers, and the overall percentage as a long.
     */
    private static void assertTotais(EstatisticaValores valores, int questoes, int acertos, long porcentagem) {
        assertEquals(questoes, valores.getQuantidadeQuestoesTotal());
        assertEquals(acertos, valores.getQuantidadeAcertosTotal());
        assertEquals(porcentagem, valores.getPorcentagemTotal());
    }
}
