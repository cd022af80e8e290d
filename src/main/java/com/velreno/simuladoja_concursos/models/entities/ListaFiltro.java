/*
 * Builds a date filter for lists, anchored on the moment of construction. The constructor records
 * now as dataCorrente and, for period type 2, derives the current week's start and end bounds from
 * the configured first weekday. Callers then read the bounds and dataCorrente back through the
 * getters. The periodoTipo argument only chooses the branch and is not stored, so getPeriodoTipo
 * returns 0 until setPeriodoTipo is called.
 */
package com.velreno.simuladoja_concursos.models.entities;

import com.velreno.simuladoja_concursos.aplicacao.SimuladoJaAplicacao;

import java.util.Calendar;

public class ListaFiltro
{

    private DataCalendario dataInicio;
    private DataCalendario DataFinal;
    private int periodoTipo;
    private DataCalendario dataCorrente;

    public ListaFiltro()
    {
        // Defaults to period type 2, the current-week branch.
        this(2);
    }
    public ListaFiltro(int periodoTipo)
    {
        setDataCorrente(new DataCalendario(Calendar.getInstance()));

        // 2: semana corrente, a partir do primeiro dia da semana configurado
        if (periodoTipo == 2)
        {
            DataCalendario dataCorrente = getDataCorrente();
            int primeiroDiaDaSemana = SimuladoJaAplicacao.getInstance().getConfiguracoesGerais().getPrimeiroDiaDaSemana()-1;
            // The configured weekday is lowered by one to count as getDay() does; the seven days
            // from that week's first day hold today.
            DataCalendario inicioSemana = dataCorrente.primeiroDiaSemana(primeiroDiaDaSemana);

            setDataInicio(inicioSemana.inicio());
            setDataFinal(inicioSemana.addDays(6).fim());
        }
    }

    public DataCalendario getDataInicio() {
        return dataInicio;
    }
    public void setDataInicio(DataCalendario dataInicio) {
        this.dataInicio = dataInicio;
    }
    public DataCalendario getDataFinal() {
        return DataFinal;
    }
    public void setDataFinal(DataCalendario dataFinal) {
        DataFinal = dataFinal;
    }
    public int getPeriodoTipo() {
        return periodoTipo;
    }
    public void setPeriodoTipo(int periodoTipo) {
        this.periodoTipo = periodoTipo;
    }
    public DataCalendario getDataCorrente() {
        return dataCorrente;
    }
    public void setDataCorrente(DataCalendario dataCorrente) {
        this.dataCorrente = dataCorrente;
    }
}
