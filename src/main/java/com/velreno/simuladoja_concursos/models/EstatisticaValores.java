/*
 * Holds the data for one statistics chart: chart entries, the horizontal-axis periods and running
 * totals of questions and correct answers. A whole-number hit percentage is derived from those
 * totals on demand. The percentage is cached in porcentagemTotal, where -1 means "not computed
 * yet". Each totals setter resets the cache to -1, so the next getPorcentagemTotal call recomputes
 * it from the current totals.
 */
package com.velreno.simuladoja_concursos.models;

import com.github.mikephil.charting.data.Entry;
import com.velreno.simuladoja_concursos.models.entities.DataPeriodo;

import java.util.ArrayList;

public class EstatisticaValores {

    private ArrayList<Entry> valores = new ArrayList<>();

    private ArrayList<DataPeriodo> eixoHorizontal = new ArrayList<>();
    private long porcentagemTotal =-1;

    public EstatisticaValores(){

    }

    public ArrayList<DataPeriodo> getEixoHorizontal() {
        return eixoHorizontal;
    }

    public void setEixoHorizontal(ArrayList<DataPeriodo> eixoHorizontal) {
        this.eixoHorizontal = eixoHorizontal;
    }
    public long getPorcentagemTotal(){
        if( porcentagemTotal ==-1){
            porcentagemTotal=0;

            try {
                if (quantidadeQuestoesTotal > 0 && quantidadeAcertosTotal > 0) {
                    // Integer division truncates: 7 hits out of 9 questions gives 700 / 9 = 77.
                    // The percentage stays 0 when there are no questions or no hits, so the
                    // division never runs with a zero divisor.
                    porcentagemTotal = quantidadeAcertosTotal * 100 / quantidadeQuestoesTotal;
                }
            }catch (Exception ex){

            }
        }

        return porcentagemTotal;
    }


    private int quantidadeQuestoesTotal;

    public int getQuantidadeQuestoesTotal() {
        return quantidadeQuestoesTotal;
    }

    public void setQuantidadeQuestoesTotal(int quantidadeQuestoesTotal) {
        this.quantidadeQuestoesTotal = quantidadeQuestoesTotal;
        porcentagemTotal=-1;
    }

    private int quantidadeAcertosTotal;

    public int getQuantidadeAcertosTotal() {
        return quantidadeAcertosTotal;
    }

    public void setQuantidadeAcertosTotal(int quantidadeAcertosTotal) {
        this.quantidadeAcertosTotal = quantidadeAcertosTotal;
        porcentagemTotal=-1;
    }


    public ArrayList<Entry> getValores() {
        return valores;
    }

    public void setValores(ArrayList<Entry> valores) {
        this.valores = valores;
    }


}
