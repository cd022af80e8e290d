/*
 * Extends java.util.Date with local-time helpers: day and month bounds, week starts, month steps
 * that clamp to the month's last day, formatting, and ObterPeriodos, which splits a date range
 * into chart periods whose size grows with the range. Each helper returns a new DataCalendario and
 * leaves this one unchanged. New values are built through Date's deprecated fields (year minus
 * 1900, month from 0), so results follow the device's default time zone. ObterPeriodos reads the
 * configured first weekday from the application singleton and titles periods with
 * UtilitarioAplicacao patterns.
 */
package com.velreno.simuladoja_concursos.models.entities;

import android.text.format.DateFormat;

import com.velreno.simuladoja_concursos.aplicacao.SimuladoJaAplicacao;
import com.velreno.simuladoja_concursos.aplicacao.UtilitarioAplicacao;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class DataCalendario extends Date{

    public DataCalendario(){
        super();
        Calendar calendar = Calendar.getInstance();
        setTime(calendar.getTimeInMillis());
    }

    /**
     * A null calendar leaves the current instant that super() set.
     */
    public DataCalendario(Calendar calendar){
        super();
        if(calendar != null) {
            setTime(calendar.getTimeInMillis());
        }
    }

    /**
     * The date must be non-null; only its instant is taken.
     */
    public DataCalendario(Date date){
        super();
        setTime(date.getTime());
    }

    /**
     * Takes a full year and a 1-based month and converts them to Date's fields. The time of day
     * comes from the current moment, because getHours, getMinutes and getSeconds read the instant
     * super() has just set. For example, (2024, 3, 5) gives 5 March 2024 at the current clock
     * time.
     */
    public DataCalendario(int year, int month, int day){
        super();
        Date date = new Date(year - 1900, month-1, day, getHours(), getMinutes(), getSeconds());
        setTime(date.getTime());
    }

    /**
     * Unlike the three-argument form, these are raw Date fields: year minus 1900 and month from 0.
     * Out-of-range values roll over, so day 0 means the last day of the previous month, which
     * ultimoDiaMes relies on.
     */
    public DataCalendario(int year, int month, int day, int hourOfDay, int minutes, int seconds){
        super();
        Date date = new Date(year, month, day, hourOfDay, minutes, seconds);
        setTime(date.getTime());
    }

    public DataCalendario(long milliseconds){
        super();
        setTime(milliseconds);
    }

    /**
     * Whole seconds since the epoch, with 0 for any instant of 1000 ms or less.
     */
    public long getTotalEmSegundos(){
        long milliseconds = getTime();
        if(milliseconds > 1000)
            return milliseconds / 1000;
        return 0;
    }

    public long getTimeInMillis(){
        return getTime();
    }

    /**
     * Midnight of the same local day; with fim it bounds a day to the second.
     */
    public DataCalendario inicio(){
        return new DataCalendario(this.getYear(),this.getMonth(), this.getDate(), 0, 0, 0);
    }

    /**
     * 23:59:59.000 of the same local day, the inclusive upper bound used by every period built in
     * ObterPeriodos.
     */
    public DataCalendario fim(){
        return new DataCalendario(this.getYear(),this.getMonth(), this.getDate(), 23, 59, 59);
    }

    public DataCalendario primeiroDiaMes(){
        return new DataCalendario(this.getYear(), this.getMonth(), 1, 0, 0, 0);
    }

    /**
     * First day of this date's week, for a first weekday numbered as getDay() numbers the days (0
     * is Sunday). A day before that weekday belongs to the week that began the week before.
     */
    public DataCalendario primeiroDiaSemana(int primeiroDiaDaSemana){
        // Example: for a Wednesday (getDay 3) with first weekday 1, the offset is 1 - 3 - 0 = -2,
        // which gives Monday. For a Sunday (0) it is 1 - 0 - 7 = -6, which gives the Monday six
        // days earlier.
        return addDays(primeiroDiaDaSemana - this.getDay() - (this.getDay() < primeiroDiaDaSemana ? 7 : 0));
    }

    public DataCalendario ultimoDiaMes(){
        // Day 0 of the next month rolls back to the last day of this month, at midnight. For March
        // (month 2), month 3 day 0 gives 31 March.
        return new DataCalendario(this.getYear(), this.getMonth() + 1, 0, 0, 0, 0);
    }

    public DataCalendario proximoMes(){
        int mesAtual = this.getMonth();
        Date proximoMes = new Date(this.getTimeInMillis());
        proximoMes.setMonth(mesAtual+1);
        // setMonth keeps the day, so 31 January becomes "31 February", which rolls into March. A
        // month other than the target means an overflow, and setDate(0) steps back to the last day
        // of February. December's target is 12, which rolls to January (0), so that month is
        // exempt from the check.
        if(proximoMes.getMonth() != mesAtual+1 && proximoMes.getMonth() != 0){
            proximoMes.setDate(0);
        }
        return new DataCalendario(proximoMes);
    }

    public DataCalendario anteriorMes(){
        int mesAtual = this.getMonth();
        Date mesAnterior = new Date(this.getTimeInMillis());
        mesAnterior.setMonth(mesAtual-1);
        // 31 March becomes "31 February", which rolls into March again, and setDate(0) gives the
        // last day of February. From January the target is -1 but the result lands in December
        // (11), so no correction is made. From 31 December, "31 November" rolls to 1 December
        // (month 11, date 1), and that case alone is corrected to 30 November.
        if(mesAnterior.getMonth() != mesAtual-1 && (mesAnterior.getMonth() != 11 || mesAtual == 11 && mesAnterior.getDate() == 1)){
            mesAnterior.setDate(0);
        }
        return new DataCalendario(mesAnterior);
    }

    public DataCalendario addMes(int mesesAdicionais){
        int mesAtual = this.getMonth();
        Date proximoMes = new Date(this.getTimeInMillis());
        proximoMes.setMonth(mesAtual+mesesAdicionais);
        // Overflow is judged against the target month taken modulo 12, so a move past December
        // (November plus 3 gives February) is not mistaken for an overflow.
        if(proximoMes.getMonth() != (mesAtual+mesesAdicionais) % 12 && proximoMes.getMonth() != 0){
            // Example: 31 August plus 3 is "31 November", which rolls to 1 December (month 11
            // instead of 10), and setDate(0) gives 30 November.
            proximoMes.setDate(0);
        }
        return new DataCalendario(proximoMes);
    }

    public String formatado(CharSequence formato){
        // Formats with Android's DateFormat pattern letters in the device's locale and time zone.
        return DateFormat.format(formato, getTime()).toString();
    }

    public DataCalendario addDays(int days){
        // setDate rolls over month and year boundaries in both directions and keeps the time of
        // day, so addDays(-1) from 1 March gives the last day of February.
        Date data = new Date(this.getTimeInMillis());
        data.setDate(data.getDate() + days);
        return new DataCalendario(data);
    }

    /**
     * Appends chart periods covering dataInicio up to dataFinal to the given list, which must be
     * non-null, and returns that same list. Nothing is added when either date is null. The period
     * size depends on the day count: up to 7 days gives days, up to 31 gives weeks, up to 186
     * gives months, up to 366 gives three-month blocks, and more gives years. Each period runs
     * from midnight of its first day to 23:59:59 of its last day.
     */
    public static ArrayList<DataPeriodo> ObterPeriodos(ArrayList<DataPeriodo> dataPeriodos, DataCalendario dataInicio, DataCalendario dataFinal){

        if (dataInicio != null && dataFinal != null) {
            long diferenca = dataFinal.getTimeInMillis() - dataInicio.getTimeInMillis();
            int quantidadeDias = 0;
            if (diferenca > 0) {
                // Counts whole days and adds 1 so both end days are included. From Monday 00:00 to
                // Sunday 23:59:59 the difference is just under 7 days, so 6 + 1 = 7. If dataFinal
                // is not after dataInicio the count stays 0, and the daily branch then adds
                // nothing.
                quantidadeDias = (int) (diferenca / (24 * 60 * 60 * 1000)) + 1;
            }

            //Verificar quantidade de dias.
            if (quantidadeDias <= 7) {
                // One period per calendar day from dataInicio, titled with its day and month.
                for (int i = 0; i < quantidadeDias; i++) {
                    DataCalendario dataCalendario = dataInicio.addDays(i);
                    dataPeriodos.add(new DataPeriodo(new DataCalendario(dataCalendario.inicio()),
                                                    new DataCalendario(dataCalendario.fim()),
                                                    dataCalendario.formatado(UtilitarioAplicacao.FORMATO_DATA_DIA_MES)));
                }
            } else if(quantidadeDias <= 31){
                //parte da primeira semana até o último dia da semana.
                int primeiraSemanaLenght = 6 - dataInicio.getDay() + (SimuladoJaAplicacao.getInstance().getConfiguracoesGerais().getPrimeiroDiaDaSemana() -1);
                if(primeiraSemanaLenght>6){
                    primeiraSemanaLenght = primeiraSemanaLenght - 7;
                }
                DataCalendario inicioSemana = dataInicio.inicio();
                DataCalendario fimSemana = dataInicio.addDays(primeiraSemanaLenght).fim();
                String inicioTexto = inicioSemana.formatado(UtilitarioAplicacao.FORMATO_DATA_DIA_MES);
                String fimTexto = fimSemana.formatado(UtilitarioAplicacao.FORMATO_DATA_DIA_MES);
                //Adicionar primeira semana.
                if(inicioTexto.equals(fimTexto)){
                    dataPeriodos.add(new DataPeriodo(
                            inicioSemana.inicio(),
                            fimSemana.fim(),
                            inicioTexto));
                }
                else{
                    dataPeriodos.add(new DataPeriodo(
                            inicioSemana.inicio(),
                            fimSemana.fim(),
                            inicioSemana.formatado(UtilitarioAplicacao.FORMATO_GRAFICO_SEMANA_INICIO) + "-" + fimSemana.formatado(UtilitarioAplicacao.FORMATO_GRAFICO_SEMANA_FINAL)));
                }

                //Adicionar as demais semanas
                for(int i = primeiraSemanaLenght + 1; i < quantidadeDias; i += 7){
                    inicioSemana = dataInicio.addDays(i).inicio();
                    primeiraSemanaLenght = quantidadeDias - i;
                    if(primeiraSemanaLenght < 7){
                        primeiraSemanaLenght = primeiraSemanaLenght - 1;
                    }else{
                        primeiraSemanaLenght = 6;
                    }
                    fimSemana = dataInicio.addDays(i + primeiraSemanaLenght ).fim();
                    inicioTexto = inicioSemana.formatado(UtilitarioAplicacao.FORMATO_DATA_DIA_MES);
                    fimTexto = fimSemana.formatado(UtilitarioAplicacao.FORMATO_DATA_DIA_MES);
                    if(inicioTexto.equals(fimTexto)){
                        dataPeriodos.add(new DataPeriodo(
                                inicioSemana.inicio(),
                                fimSemana.fim(),
                                inicioTexto));
                    }
                    else{
                        dataPeriodos.add(new DataPeriodo(
                                inicioSemana.inicio(),
                                fimSemana.fim(),
                                inicioSemana.formatado(UtilitarioAplicacao.FORMATO_GRAFICO_SEMANA_INICIO) + "-" + fimSemana.formatado(UtilitarioAplicacao.FORMATO_GRAFICO_SEMANA_FINAL)));
                    }
                }
            }else if(quantidadeDias <= 186){ //Períodos mensais.
                DataCalendario start = dataInicio;
                DataCalendario end = dataInicio.addDays(quantidadeDias - 1);
                // Ends the first monthly period on the last day of dataInicio's month, found by
                // going to the 1st, moving one month and subtracting a day. For a start on 15
                // March this gives 1 April minus 1, which is 31 March. Starting from the 1st means
                // proximoMes never needs its day correction.
                DataCalendario fimPeriodoAnterior = new DataCalendario(dataInicio.getYear(), dataInicio.getMonth(), 1, 0, 0, 0).proximoMes().addDays(-1);
                dataPeriodos.add(new DataPeriodo(
                        start.inicio(),
                        fimPeriodoAnterior.fim(),
                        start.formatado(UtilitarioAplicacao.FORMATO_DATA_MES_ANO)));

                // Each pass starts on the day after the previous month ended. Once that start lies
                // in the end date's month, the last, partial month is added and the loop stops. A
                // span of at most 186 days covers fewer than 12 month numbers, so comparing months
                // without years finds the right one.
                while(true){
                    DataCalendario inicio = fimPeriodoAnterior.addDays(1);
                    if(inicio.getMonth() == end.getMonth()){
                        dataPeriodos.add(new DataPeriodo(
                                inicio.inicio(),
                                end.fim(),
                                inicio.formatado(UtilitarioAplicacao.FORMATO_DATA_MES_ANO)));
                        break;
                    }
                    DataCalendario ultimoDia = new DataCalendario(inicio.getYear(), inicio.getMonth(), 1, 0, 0, 0).proximoMes().addDays(-1);
                    dataPeriodos.add(new DataPeriodo(
                            inicio.inicio(),
                            ultimoDia.fim(),
                            inicio.formatado(UtilitarioAplicacao.FORMATO_DATA_MES_ANO)));
                    fimPeriodoAnterior = ultimoDia;
                }
            } else if(quantidadeDias <= 366){ //Períodos de três meses.
                DataCalendario fimPeriodoAnterior;
                DataCalendario inicio;
                DataCalendario dataInicioPadrao = dataInicio;
                DataCalendario dataFinalPadrao = dataInicio.addDays(quantidadeDias-1);
                // The first block runs from dataInicio to the day before the 1st of the month
                // three months later. For a start on 10 February: 1 February, then 1 May, then 30
                // April.
                DataCalendario ultimoDia = new DataCalendario(dataInicioPadrao.getYear(), dataInicioPadrao.getMonth(), 1, 0, 0, 0).addMes(3).addDays(-1);
                dataPeriodos.add(new DataPeriodo(
                        dataInicioPadrao.inicio(),
                        ultimoDia.fim(),
                        dataInicioPadrao.formatado(UtilitarioAplicacao.FORMATO_GRAFICO_MES_INICIO) + "-" + ultimoDia.formatado(UtilitarioAplicacao.FORMATO_GRAFICO_MES_FINAL)));

                while(true){
                    fimPeriodoAnterior = ultimoDia;
                    inicio = fimPeriodoAnterior.addDays(1);
                    ultimoDia = new DataCalendario(inicio.getYear(), inicio.getMonth(), 1, 0, 0, 0).addMes(3).addDays(-1);

                    // Stops once the next block would begin at or after dataFinalPadrao. That
                    // value keeps dataInicio's time of day, while each block start is at midnight.
                    if(inicio.getTimeInMillis() >= dataFinalPadrao.getTimeInMillis()){
                        break;
                    }
                    // A block that would reach past the end date is cut to end on it. Its title is
                    // a single month-year when the block starts and ends in the same month, and a
                    // month range otherwise.
                    if(ultimoDia.getTimeInMillis() >= dataFinalPadrao.getTimeInMillis()) {
                        if(inicio.formatado(UtilitarioAplicacao.FORMATO_DATA_MES_ANO).equals(dataFinalPadrao.formatado(UtilitarioAplicacao.FORMATO_DATA_MES_ANO))){
                            dataPeriodos.add(new DataPeriodo(
                                    inicio.inicio(),
                                    dataFinalPadrao.fim(),
                                    dataFinalPadrao.formatado(UtilitarioAplicacao.FORMATO_DATA_MES_ANO)));
                        }
                        else{
                            dataPeriodos.add(new DataPeriodo(
                                    inicio.inicio(),
                                    dataFinalPadrao.fim(),
                                    inicio.formatado(UtilitarioAplicacao.FORMATO_GRAFICO_MES_INICIO) + "-" + dataFinalPadrao.formatado(UtilitarioAplicacao.FORMATO_GRAFICO_MES_FINAL)));
                        }
                        break;
                    }
                    // A full three-month block normally spans several months and gets a range
                    // title. The single-title branch only applies when start and end share a
                    // month-year text.
                    if(inicio.formatado(UtilitarioAplicacao.FORMATO_DATA_MES_ANO).equals(ultimoDia.formatado(UtilitarioAplicacao.FORMATO_DATA_MES_ANO))){
                        dataPeriodos.add(new DataPeriodo(
                                inicio.inicio(),
                                ultimoDia.fim(),
                                inicio.formatado(UtilitarioAplicacao.FORMATO_DATA_MES_ANO)));
                    }
                    else{
                        dataPeriodos.add(new DataPeriodo(
                                inicio.inicio(),
                                ultimoDia.fim(),
                                inicio.formatado(UtilitarioAplicacao.FORMATO_GRAFICO_MES_INICIO) + "-" + ultimoDia.formatado(UtilitarioAplicacao.FORMATO_GRAFICO_MES_FINAL)));
                    }
                }
            }else{ //Mais de um ano.
                DataCalendario dataInicioPadrao = dataInicio;
                DataCalendario dataFinalPadrao = dataInicio.addDays(quantidadeDias-1);
                DataCalendario ultimoDia, inicio, fimPeriodoAnterior;
                // Raw Date fields: month 11 and day 31 are 31 December of dataInicio's year, which
                // ends the first yearly period.
                ultimoDia = new DataCalendario(dataInicioPadrao.getYear(), 11, 31, 0, 0, 0);
                dataPeriodos.add(new DataPeriodo(
                        dataInicioPadrao.inicio(),
                        ultimoDia.fim(),
                        dataInicioPadrao.formatado(UtilitarioAplicacao.FORMATO_ANO)));

                while(true){
                    fimPeriodoAnterior = ultimoDia;
                    inicio = fimPeriodoAnterior.addDays(1);
                    ultimoDia = new DataCalendario(inicio.getYear(), 11, 31, 0, 0, 0);

                    // More than 366 days always ends in a later year than the start. The loop adds
                    // whole years until the next 1 January lies in the end date's year, and the
                    // period after the loop runs from that 1 January to the end date.
                    if(inicio.getYear() >= dataFinalPadrao.getYear()){
                        break;
                    }
                    dataPeriodos.add(new DataPeriodo(
                            inicio.inicio(),
                            ultimoDia.fim(),
                            inicio.formatado(UtilitarioAplicacao.FORMATO_ANO)));
                }
                dataPeriodos.add(new DataPeriodo(
                        inicio.inicio(),
                        dataFinalPadrao.fim(),
                        inicio.formatado(UtilitarioAplicacao.FORMATO_ANO)));
            }
        }
        return dataPeriodos;
    }
}
