/*
 * Holds one statistics bucket: a question count and a correct-answer count over a period bounded
 * by a start and an end DataCalendario. The no-argument constructor zeroes both counts and leaves
 * the dates null. The full constructor assigns all four fields through the setters.
 */
package com.velreno.simuladoja_concursos.models.entities;

public class ItemDataEstatistica
{
    private int quantidadeQuestoes;
    private int quantidadeAcertos;
    private DataCalendario dataInicio;
    private DataCalendario dataFinal;

    public DataCalendario getDataFinal() {
        return dataFinal;
    }

    public void setDataFinal(DataCalendario dataFinal) {
        this.dataFinal = dataFinal;
    }

    public int getQuantidadeQuestoes() {
        return quantidadeQuestoes;
    }

    public void setQuantidadeQuestoes(int quantidadeQuestoes) {
        this.quantidadeQuestoes = quantidadeQuestoes;
    }

    public int getQuantidadeAcertos() {
        return quantidadeAcertos;
    }

    public void setQuantidadeAcertos(int quantidadeAcertos) {
        this.quantidadeAcertos = quantidadeAcertos;
    }

    public DataCalendario getDataInicio() {
        return dataInicio;
    }

    public void setDataInicio(DataCalendario dataInicio) {
        this.dataInicio = dataInicio;
    }

    /**
     * Counts start at zero, while dataInicio and dataFinal stay null until their setters are
     * called, so readers of the dates must expect null.
     */
    public ItemDataEstatistica()
    {
        setQuantidadeQuestoes(0);
        setQuantidadeAcertos(0);
    }

    public ItemDataEstatistica(DataCalendario dataInicio, DataCalendario dataFinal, int quantidadeQuestoes, int quantidadeAcertos)
    {
        setQuantidadeQuestoes(quantidadeQuestoes);
        setQuantidadeAcertos(quantidadeAcertos);
        setDataInicio(dataInicio);
        setDataFinal(dataFinal);
    }
}
