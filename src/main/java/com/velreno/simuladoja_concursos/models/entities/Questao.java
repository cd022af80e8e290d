/*
 * Models one exam question: its exam, subject and content labels, statement parts, alternatives,
 * and the ids of the correct and chosen alternatives. Setting the sequence also rebuilds the
 * display title, and isAcertouQuestao compares the two alternative ids. Most fields start with
 * non-null defaults. The exceptions are titulo, enumeracao and the display helpers.
 */
package com.velreno.simuladoja_concursos.models.entities;

import com.velreno.simuladoja_concursos.aplicacao.UtilitarioAplicacao;

import java.io.Serializable;
import java.util.ArrayList;

public class Questao implements Serializable
{
    private int sequencia = 0;
    /**
     * Stays null until setSequencia is called; the default sequence of 0 does not produce a title.
     */
    private String titulo;
    private int id = 0;
    private Prova prova = new Prova();
    private String tipoProva = "";
    private String materia = "";
    private String conteudo = "";
    private String numeroQuestaoEdital = "";
    /**
     * Statement parts and alternatives start as empty lists, so their getters return non-null
     * unless a setter passes null.
     */
    private ArrayList<QuestaoEnunciado> enunciados = new ArrayList<QuestaoEnunciado>();
    private ArrayList<QuestaoAlternativa> alternativas = new ArrayList<QuestaoAlternativa>();
    private int alternativaCertaId = 0;
    /**
     * 0 means no alternative chosen; Simulado counts a question as answered only when this is
     * above 0.
     */
    private int alternativaUsuarioId = 0;
    private boolean ativo = true;

    public String getTitulo() {
        return titulo;
    }

    public int getSequencia() { return sequencia; }
    /**
     * Keeps titulo in step with the sequence: sequence 5 gives QUESTAO_SEQUENCIA_TEXTO, a space,
     * then 5.
     */
    public void setSequencia(int sequencia) {
        this.sequencia = sequencia;
        titulo = UtilitarioAplicacao.QUESTAO_SEQUENCIA_TEXTO+" "+sequencia;
    }

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }

    public Prova getProva() { return prova; }
    public void setProva(Prova prova) { this.prova = prova; }

    public String getTipoProva() { return tipoProva; }
    public void setTipoProva(String tipoProva) { this.tipoProva = tipoProva; }

    public String getMateria() { return materia; }
    public void setMateria(String materia) { this.materia = materia; }

    public String getConteudo() { return conteudo; }
    public void setConteudo(String conteudo) { this.conteudo = conteudo; }

    public String getNumeroQuestaoEdital() { return numeroQuestaoEdital; }
    public void setNumeroQuestaoEdital(String numeroQuestaoEdital) { this.numeroQuestaoEdital = numeroQuestaoEdital; }

    public ArrayList<QuestaoEnunciado> getEnunciados() { return enunciados; }
    public void setEnunciados(ArrayList<QuestaoEnunciado> enunciados) { this.enunciados = enunciados; }

    public ArrayList<QuestaoAlternativa> getAlternativas() { return alternativas; }
    public void setAlternativas(ArrayList<QuestaoAlternativa> alternativas) { this.alternativas = alternativas; }

    public int getAlternativaCertaId() { return alternativaCertaId; }
    public void setAlternativaCertaId(int alternativaCertaId) { this.alternativaCertaId = alternativaCertaId; }

    public boolean isAtivo() {
        return ativo;
    }
    public void setAtivo(boolean ativo) {
        this.ativo = ativo;
    }

    /**
     * Plain id comparison with no answered check. With both ids still at their default 0, this
     * returns true; Simulado's own count instead requires a chosen id above 0.
     */
    public boolean isAcertouQuestao()
    {
        return alternativaCertaId == alternativaUsuarioId;
    }

    public int getAlternativaUsuarioId() {
        return alternativaUsuarioId;
    }
    public void setAlternativaUsuarioId(int alternativaUsuarioId) {
        this.alternativaUsuarioId = alternativaUsuarioId;
    }

    /**
     * Returns the sequence as text, so 7 gives "7", independent of titulo.
     */
    public String getNumeroQuestao()
    {
        return String.valueOf(this.sequencia);
    }

    /*Campos auxiliares*/
    private String enumeracao;
    public String getEnumeracao() {
        return enumeracao;
    }
    public void setEnumeracao(String enumeracao) {
        this.enumeracao = enumeracao;
    }

    private boolean isExibirResposta;
    private long idQuestaoSimulado;

    public long getIdQuestaoSimulado() {
        return idQuestaoSimulado;
    }
    public void setIdQuestaoSimulado(long idQuestaoSimulado) {
        this.idQuestaoSimulado = idQuestaoSimulado;
    }

    public boolean getIsExibirResposta() {
        return isExibirResposta;
    }
    public void setIsExibirResposta(boolean isExibirResposta) {
        this.isExibirResposta = isExibirResposta;
    }
}
