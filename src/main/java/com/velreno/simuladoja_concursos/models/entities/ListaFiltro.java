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
            // The configured weekday is lowered by one before the offsets are taken. Example:
            // getDay() of 3 and an adjusted first weekday of 1 give 0-3+1 = -2 and 6-3+1 = 4, a
            // seven-day span from two days back to four days ahead. A day before the first
            // weekday takes 7 days off both, so the week still holds today: getDay() of 0 and an
            // adjusted first weekday of 1 give -6 and 0.
            int diasInicioDiferenca = 0-dataCorrente.getDay()+primeiroDiaDaSemana - (dataCorrente.getDay() < primeiroDiaDaSemana ? 7 : 0);
            int diasFinalDiferenca = 6-dataCorrente.getDay()+primeiroDiaDaSemana - (dataCorrente.getDay() < primeiroDiaDaSemana ? 7 : 0);

            setDataInicio(dataCorrente.addDays(diasInicioDiferenca).inicio());
            setDataFinal(dataCorrente.addDays(diasFinalDiferenca).fim());

            // The week start no longer lies after now, so dataCorrente stays today.
            setDataCorrente((getDataInicio().getTimeInMillis() > Calendar.getInstance().getTimeInMillis() ? dataCorrente.addDays(-7) : dataCorrente));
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
