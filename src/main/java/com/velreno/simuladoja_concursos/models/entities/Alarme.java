/*
 * An alarm's settings: a start instant, the duration after which it fires, an on/off flag and a
 * display text for that duration.
 */
package com.velreno.simuladoja_concursos.models.entities;

import com.velreno.simuladoja_concursos.aplicacao.SimuladoJaConfiguracao;

public class Alarme{
    private DataCalendario dataHoraInicio;
    private Duracao duracaoParaDisparar;
    private boolean isLigado;
    private String duracaoTexto;

    /**
     * A new alarm starts at the current instant with a zero duration and is off. Its text comes
     * from the configuration singleton's default, so that singleton must be ready before any
     * Alarme is built.
     */
    public Alarme(){
        dataHoraInicio = new DataCalendario();
        duracaoParaDisparar = new Duracao();
        duracaoTexto = SimuladoJaConfiguracao.getInstance().ALARME_DEFINIDO_PADRAO;
        isLigado = false;
    }

    /**
     * Returns the held object itself, so changing it through the returned reference changes this
     * alarm's start.
     */
    public DataCalendario getDataHoraInicio() {
        return dataHoraInicio;
    }

    public void setDataHoraInicio(DataCalendario dataHoraInicio) {
        this.dataHoraInicio = dataHoraInicio;
    }

    public Duracao getDuracaoParaDisparar() {
        return duracaoParaDisparar;
    }

    public void setDuracaoParaDisparar(Duracao duracaoParaDisparar) {
        this.duracaoParaDisparar = duracaoParaDisparar;
    }

    public boolean isLigado() {
        return isLigado;
    }

    public void setIsLigado(boolean isLigado) {
        this.isLigado = isLigado;
    }

    public String getDuracaoTexto() {
        return duracaoTexto;
    }

    public void setDuracaoTexto(String duracaoTexto) {
        this.duracaoTexto = duracaoTexto;
    }
}
