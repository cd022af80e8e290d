/*
 * A length of time held as hours, minutes and seconds, plus a millisecond total that
 * getTotalEmMilisegundos rebuilds from those three fields each time it is called. Static helpers
 * split milliseconds into a Duracao or a compact text, add two durations, and build evenly spaced
 * axis values for a chart. The fields are not normalised, so minutes or seconds of 60 or more are
 * kept as given, while the millisecond helpers always produce minutes and seconds below 60 and
 * hours without a cap.
 */
package com.velreno.simuladoja_concursos.models.entities;

import java.io.Serializable;
import java.util.ArrayList;

public class Duracao implements Serializable {
    private int hora;
    private int minuto;
    private int segundo;
    /**
     * This is a cache: setters do not update it, so it holds the new value only after
     * getTotalEmMilisegundos runs.
     */
    private long totalEmMilisegundos;
    private static final int HORA_MILISEGUNDOS = 60 * 60 * 1000;

    public Duracao(){
        this.hora = 0;
        this.minuto = 0;
        this.segundo = 0;
        this.totalEmMilisegundos = 0;
    }

    public Duracao(int hora, int minuto, int segundo){
        this.hora = hora;
        this.minuto = minuto;
        this.segundo = segundo;
        // Fills the cached total from the three fields just set. For example, 1, 2, 5 gives
        // 3,725,000.
        this.totalEmMilisegundos = getTotalEmMilisegundos();
    }

    /**
     * Splits the value into whole hours, minutes and seconds but keeps the exact total. For
     * 3,725,500 ms that is 1h 2m 5s with a total of 3,725,500, until a later
     * getTotalEmMilisegundos call drops the extra 500.
     */
    public Duracao(long milisegundos){
        Duracao duracao = formatarMilisegundosParaDuracao(milisegundos);
        this.hora = duracao.hora;
        this.minuto = duracao.minuto;
        this.segundo = duracao.segundo;
        this.totalEmMilisegundos = milisegundos;
    }

    @Override
    public String toString(){
        // No zero padding, so 1h 2m 5s prints as "1 : 2 : 5".
        return Integer.toString(this.getHora())+ " : " + Integer.toString(this.getMinuto()) + " : " + Integer.toString(this.getSegundo());
    }

    public String toStringHMS(){
        String txt = "";

        // Hours are left out when zero, but minutes and seconds always print. 125 seconds gives
        // "2m 5s".
        if(this.getHora()>0){
            txt = Integer.toString(this.getHora()) + "h ";
        }
        txt = txt + Integer.toString(this.getMinuto()) + "m " + Integer.toString(this.getSegundo()) + "s";

        return txt;
    }

    /**
     * Leaves out every zero part and puts single spaces between the parts that remain. 1h 0m 5s
     * gives "1h 5s", and a zero duration gives "".
     */
    public String toStringHMSTrunc(){
        String txt = "";

        if(this.getHora()>0){
            txt = txt + (txt.length() > 0 ? " " : "") + Integer.toString(this.getHora()) + "h";
        }

        if(this.getMinuto()>0){
            txt = txt + (txt.length() > 0 ? " " : "") + Integer.toString(this.getMinuto()) + "m";
        }
        if(this.getSegundo()>0){
            txt = txt + (txt.length() > 0 ? " " : "") + Integer.toString(this.getSegundo()) + "s";
        }

        return txt;
    }

    public int getHora() {
        return hora;
    }

    public void setHora(int hora) {
        this.hora = hora;
    }

    public int getMinuto() {
        return minuto;
    }

    public void setMinuto(int minuto) {
        this.minuto = minuto;
    }

    public int getSegundo() {
        return segundo;
    }

    public void setSegundo(int segundo) {
        this.segundo = segundo;
    }

    public static String formatarDuracaoParaHMS(long milisegundos){
        //Formatar duração.
        String duracaoFormatada = "";
        // The division is done in long arithmetic before widening to double, so any partial second
        // is dropped first.
        double segundos = milisegundos / 1000;
        double horas, minutos;
        horas = Math.floor(segundos / 3600);
        if(horas>0){
            duracaoFormatada = duracaoFormatada+(int)horas+"h ";
        }
        minutos = Math.floor((segundos-(horas*3600)) / 60);
        if(minutos>0){
            duracaoFormatada = duracaoFormatada+(int)minutos+"m ";
        }
        // Each part is written only when it is above zero, so 3,600,000 ms gives "1h " (with its
        // trailing space) and 0 gives "".
        segundos = Math.floor(segundos-(horas*3600)-(minutos*60));
        if(segundos>0){
            duracaoFormatada = duracaoFormatada+(int)segundos+"s";
        }
        return duracaoFormatada;
    }

    /**
     * The same arithmetic as formatarDuracaoParaHMS, but it fills a Duracao instead. Hours are not
     * wrapped at 24: 90,061,000 ms is 90,061 s, which gives 25h, 1m and 1s. The returned object's
     * cached total stays 0 until getTotalEmMilisegundos is called.
     */
    public static Duracao formatarMilisegundosParaDuracao(long milissegundos){
        Duracao duracao = new Duracao();
        //Formatar duração.
        double segundos = milissegundos / 1000;
        double horas, minutos;
        horas = Math.floor(segundos / 3600);
        if(horas>0){
            duracao.setHora((int)horas);
        }
        minutos = Math.floor((segundos-(horas*3600)) / 60);
        if(minutos>0){
            duracao.setMinuto((int)minutos);
        }
        segundos = Math.floor(segundos-(horas*3600)-(minutos*60));
        if(segundos>0){
            duracao.setSegundo((int)segundos);
        }
        return duracao;
    }

    /**
     * A null argument counts as zero. The sum is rebuilt from whole seconds, so any extra
     * milliseconds in a cached total are lost.
     */
    public static Duracao somarDuracao(Duracao d1, Duracao d2){
        long milisegundos = 0;
        if(d1 != null){
            milisegundos = d1.getTotalEmMilisegundos();
        }
        if(d2 != null){
            milisegundos = milisegundos + d2.getTotalEmMilisegundos();
        }
        return formatarMilisegundosParaDuracao(milisegundos);
    }

    public long getTotalEmMilisegundos(){
        // The hours term uses long arithmetic (3600L) so large hour counts fit. The minute and
        // second terms use int arithmetic before they are added to the long.
        totalEmMilisegundos = this.getHora() * 3600L * 1000;

        totalEmMilisegundos = totalEmMilisegundos + (this.getMinuto() * 60 * 1000);

        totalEmMilisegundos = totalEmMilisegundos + (this.getSegundo() * 1000);

        return totalEmMilisegundos;
    }

    public long getTotalEmSegundos(){
        long milliseconds = getTotalEmMilisegundos();
        // Whole seconds; any total below 1000 ms gives 0.
        if(milliseconds >= 1000)
            return milliseconds / 1000;
        return 0;
    }

    /**
     * Preenche a lista com intervalos de tempo igualmente espaçados, de zero até um limite em horas
     * calculado a partir do tempo médio por questão.
     * @param xValues Lista que recebe os valores, em milissegundos.
     * @param tempoMedioPorQuestao Tempo médio por questão, em milissegundos.
     * */
    public static void ObterIntervalos(ArrayList<Long> xValues, long tempoMedioPorQuestao){
        int valoresLenght;
        if(xValues == null){
            xValues = new ArrayList<>();
        }
        long totalTempo = tempoMedioPorQuestao;
        long multiploDeHora = HORA_MILISEGUNDOS;
        calcularLimite:
        {
            // Below one hour the axis is one hour split into 4 steps. For a 30-minute average that
            // gives 0, 15, 30, 45 and 60 minutes.
            if ((totalTempo / multiploDeHora) < 1){ //Caso o tempo médio seja menor de hora.

                //Quatro posições.
                valoresLenght = 4;
                break calcularLimite;
            }

            long horas = (totalTempo / HORA_MILISEGUNDOS);

            //Se o total de horas estiver entre 1 e 2 horas, o limite é de duas horas.
            if (horas < 2) {
                valoresLenght = 4;
                multiploDeHora = 2 * HORA_MILISEGUNDOS;
                break calcularLimite;
            }
            //Mínimo inclusivo de 2 horas.
            int possibilidadeUm = 4;
            int possibilidadeDois = 5;
            // Each division rounds the hour count up to a step size that leaves room above it. For
            // 7 hours: 7/4+1 = 2 gives a limit of 8, and 7/5+1 = 2 gives 10, so 4 steps of 2h are
            // chosen. For 9 hours: 3 gives 12 and 2 gives 10, so 5 steps of 2h are chosen.
            long xValorUm = (horas / possibilidadeUm) + 1;
            long xValorDois = (horas / possibilidadeDois) + 1;

            //Escolhe a divisão (em 4 ou 5 partes) que resulta no menor limite.
            long limiteUm = possibilidadeUm * xValorUm;
            long limiteDois = possibilidadeDois * xValorDois;
            // The comparison is strict, so a tie goes to 5 steps. For 19 hours both limits are 20,
            // and the axis becomes 5 steps of 4h.
            Boolean isPossibilidadeUm = limiteUm < limiteDois;
            int possibilidadeSelecionada = isPossibilidadeUm ? possibilidadeUm : possibilidadeDois;
            long horasPorValor = isPossibilidadeUm ? xValorUm : xValorDois;

            valoresLenght = possibilidadeSelecionada;

            //Limite total em milissegundos.
            multiploDeHora = HORA_MILISEGUNDOS * (horasPorValor * possibilidadeSelecionada);
        }

        //Preencher os valores de zero até o limite total.
        for(int i = 0; i<= valoresLenght; i++) {
            // Adds valoresLenght + 1 values, including both 0 and the limit. Multiplying before
            // dividing keeps each value exact when the limit divides evenly.
            xValues.add((multiploDeHora * i) / valoresLenght);
        }
    }
}
