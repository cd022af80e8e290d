/*
 * Models one answer alternative: its id, order, enumeration style and text pieces. It caches the
 * label text that UtilitarioAplicacao computes from enumeracao and sequencia.
 */
package com.velreno.simuladoja_concursos.models.entities;

import com.velreno.simuladoja_concursos.aplicacao.UtilitarioAplicacao;

import java.io.Serializable;
import java.util.ArrayList;

public class QuestaoAlternativa implements Serializable
{
    private int id;
    private int sequencia;
    private String enumeracao;
    private ArrayList<QuestaoTrecho> trechos;
    private String numeracaoTexto;

    public QuestaoAlternativa()
    {

    }
    /**
     * Computes numeracaoTexto once from the given enumeration and sequence.
     */
    public QuestaoAlternativa(int id, int sequencia, String enumeracao)
    {
        this.id = id;
        this.sequencia = sequencia;
        this.enumeracao = enumeracao;
        this.numeracaoTexto = UtilitarioAplicacao.getInstance().getEnumeracaoQuestao(enumeracao, sequencia);
    }

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }

    public int getSequencia() { return sequencia; }
    /**
     * Changing the sequence alone does not refresh numeracaoTexto. Only the constructor and
     * setEnumeracao recompute it, so set the sequence before the enumeration to keep the label
     * consistent.
     */
    public void setSequencia(int sequencia) { this.sequencia = sequencia;  }

    public String getEnumeracao() { return enumeracao; }
    public void setEnumeracao(String enumeracao) {
        this.enumeracao = enumeracao;
        this.numeracaoTexto = UtilitarioAplicacao.getInstance().getEnumeracaoQuestao(enumeracao, sequencia);
    }

    public String getNumeracaoTexto() {
        return numeracaoTexto;
    }

    public ArrayList<QuestaoTrecho> getTrechos() {
        return trechos;
    }
    public void setTrechos(ArrayList<QuestaoTrecho> trechos) {
        this.trechos = trechos;
    }
}
