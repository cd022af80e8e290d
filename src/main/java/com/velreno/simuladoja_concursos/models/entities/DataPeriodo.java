/*
 * A titled span between two DataCalendario bounds, as built by DataCalendario.ObterPeriodos. It
 * also carries a question count and a correct-answer count that start at zero and change only
 * through their setters.
 */
package com.velreno.simuladoja_concursos.models.entities;

public class DataPeriodo {
    private DataCalendario dataInicio;
    private DataCalendario dataFinal;
    private String titulo;
    private int acertosQuantidade;
    private int questoesQuantidade;

    /**
     * Stores the bounds as given. ObterPeriodos passes a midnight start and a 23:59:59 end, so
     * both ends are meant as inclusive.
     */
    public DataPeriodo(DataCalendario dataInicio, DataCalendario dataFinal, String titulo) {
        this.dataInicio = dataInicio;
        this.dataFinal = dataFinal;
        this.titulo = titulo;
        this.questoesQuantidade = 0;
        this.acertosQuantidade = 0;
    }

    public DataCalendario getDataInicio() {
        return dataInicio;
    }

    public void setDataInicio(DataCalendario dataInicio) {
        this.dataInicio = dataInicio;
    }

    public DataCalendario getDataFinal() {
        return dataFinal;
    }

    public void setDataFinal(DataCalendario dataFinal) {
        this.dataFinal = dataFinal;
    }

    public String getTitulo() {
        return titulo;
    }

    public void setTitulo(String titulo) {
        this.titulo = titulo;
    }

    /**
     * The number of questions counted in this span; 0 until set.
     */
    public int getQuestoesQuantidade() {
        return questoesQuantidade;
    }

    public void setQuestoesQuantidade(int questoesQuantidade) {
        this.questoesQuantidade = questoesQuantidade;
    }

    /**
     * The number of correct answers counted in this span; 0 until set.
     */
    public int getAcertosQuantidade() {
        return acertosQuantidade;
    }

    public void setAcertosQuantidade(int acertosQuantidade) {
        this.acertosQuantidade = acertosQuantidade;
    }
}
