/*
 * Models a practice exam: its question list, timing, progress flags and active question positions,
 * plus cached summaries derived from the questions. carregarTextos walks the questions once to
 * fill the distinct exam and subject lists and the answered, correct and unanswered counts. The
 * getters call it lazily when their cache is null or -1. setQuestoes resets every cache so the
 * next read recomputes, and setIsFinalizado recomputes at once.
 */
package com.velreno.simuladoja_concursos.models.entities;

import java.io.Serializable;
import java.util.ArrayList;

public class Simulado implements Serializable
{
    /*Atributos principais*/
    private long id;

    public long getId() { return id; }
    public void setId(long id) { this.id = id; }

    private ArrayList<Questao> questoes;

    public ArrayList<Questao> getQuestoes() { return questoes; }
    /**
     * Replacing the questions invalidates every derived value; without this reset, the getters
     * would keep returning summaries of the previous list.
     */
    public void setQuestoes(ArrayList<Questao> questoes) {
        this.questoes = questoes;

        this.provas = null;
        this.materias = null;

        this.questoesQuantidade = -1;
        this.questoesResolvidasQuantidade = -1;
        this.questoesNaoResolvidasQuantidade = -1;
        this.acertosQuantidade = -1;
        this.acertosPorcentagem = -1;
        this.materiasTexto = null;
        this.provasTexto = null;
    }

    /**
     * Starts with an empty, non-null question list and every cache in its not-computed state.
     */
    public Simulado()
    {
        questoes = new ArrayList<Questao>();
        provas = null;
        materias = null;

        this.questoesQuantidade = -1;
        this.questoesResolvidasQuantidade = -1;
        this.questoesNaoResolvidasQuantidade = -1;
        this.acertosQuantidade = -1;
        this.acertosPorcentagem = -1;
        this.materiasTexto = null;
        this.provasTexto = null;
    }

    private DataCalendario dataHoraInicio;
    private DataCalendario dataInicioCronometro;
    private Duracao duracao;
    private boolean IsAtivo;
    private int questaoAtivaPosicao;
    private boolean IsFinalizado;
    private boolean IsConcluido;
    private boolean IsVisualizando;
    private int questaoVisualizarAtivaPosicao;

    public DataCalendario getDataHoraInicio() {
        return dataHoraInicio;
    }
    public void setDataHoraInicio(DataCalendario dataHoraInicio) {
        this.dataHoraInicio = dataHoraInicio;
    }

    public DataCalendario getDataInicioCronometro() {
        return dataInicioCronometro;
    }
    public void setDataInicioCronometro(DataCalendario dataInicioCronometro) {
        this.dataInicioCronometro = dataInicioCronometro;
    }

    public Duracao getDuracao()
    {
        return duracao;

    }

    /**
     * Returns the duration formatted by toStringHMS, or an empty string when no duration is set.
     */
    public String getDuracaoTexto()
    {
        if (this.duracao != null)
        {
            return  duracao.toStringHMS();
        }

        return "";
    }

    public void setDuracao(Duracao duracao) {
        this.duracao = duracao;
    }

    public boolean getIsAtivo() {
        return IsAtivo;
    }
    public void setIsAtivo(boolean isAtivo) {
        IsAtivo = isAtivo;
    }

    /**
     * Appends ", id" per question, then drops only the first character. Ids 4 and 9 build ", 4, 9"
     * and return " 4, 9", which keeps one leading space. An empty or null list returns an empty
     * string.
     */
    public String getQuestoesIdsTexto()
    {
        if (this.questoes != null)
        {
            String questoesIdsTexto = "";
            for ( int indice=0; indice < this.questoes.size(); indice++)
            {
                questoesIdsTexto += ", " + this.questoes.get(indice).getId();
            }

            if (questoesIdsTexto.isEmpty())
            {
                return "";
            }

            return questoesIdsTexto.substring(1, questoesIdsTexto.length() );
        }
        return "";
    }

    public int getQuestaoAtivaPosicao() {
        return questaoAtivaPosicao;
    }
    public void setQuestaoAtivaPosicao(int questaoAtivaPosicao) {
        this.questaoAtivaPosicao = questaoAtivaPosicao;
    }

    public boolean getIsFinalizado() {
        return IsFinalizado;
    }
    /**
     * Finishing recomputes the summaries at once from the current answers. carregarTextos reads
     * questoes without a null check, so this call needs a non-null question list.
     */
    public void setIsFinalizado(boolean isFinalizado) {
        this.IsFinalizado = isFinalizado;
        carregarTextos();
    }

    //Campos auxiliares
    private ArrayList<String> provas;
    private ArrayList<String> materias;
    private int questoesQuantidade = -1;
    private int questoesResolvidasQuantidade = -1;
    private int questoesNaoResolvidasQuantidade = -1;
    private int acertosQuantidade = -1;
    private double acertosPorcentagem = -1;
    private String materiasTexto = null;
    private String provasTexto = null;

    /**
     * Rebuilds provas and materias as duplicate-free lists in first-seen order, and resets and
     * recounts the answer totals. It leaves questoesQuantidade, provasTexto and materiasTexto
     * untouched. Those have their own caching in their getters.
     */
    public void carregarTextos()
    {
        provas = new ArrayList<String>();
        materias = new ArrayList<String>();

        this.questoesResolvidasQuantidade = 0;
        this.acertosQuantidade = 0;
        this.acertosPorcentagem =  0;
        this.questoesNaoResolvidasQuantidade = 0;

        Questao questao;

        for (int indice=0; indice < this.questoes.size(); indice++)
        {
            questao = this.questoes.get(indice);

            if (questao != null)
            {
                Prova prova = questao.getProva();

                if (prova != null) {
                    // Exams are keyed by orgao and ano joined with " - ", so two questions from
                    // the same organ and year add a single entry.
                    String provaTexto = prova.getOrgao() + " - " + prova.getAno();

                    boolean encontrou = false;
                    // Linear search keeps first-seen order; the cost grows quadratically with the
                    // number of distinct exams.
                    for (int provasIndice = 0; provasIndice < provas.size(); provasIndice++) {
                        if (provas.get(provasIndice).equals(provaTexto)) {
                            encontrou = true;
                            break;
                        }
                    }

                    if (encontrou == false) {
                        this.provas.add(provaTexto);
                    }
                }

                // Subjects are deduplicated the same way, by exact string equality.
                String materia = questao.getMateria();
                boolean encontrado = false;
                for(int materiaIndice=0; materiaIndice < materias.size(); materiaIndice++)
                {
                    if (materias.get(materiaIndice).equals(materia))
                    {
                        encontrado = true;
                        break;
                    }
                }

                if (encontrado == false)
                {
                    this.materias.add(materia);
                }

                // A chosen id above 0 counts as answered, and only answered questions can count as
                // correct, so an untouched question with both ids at 0 is not a hit here.
                if (questao.getAlternativaUsuarioId() > 0)
                {
                    questoesResolvidasQuantidade ++;

                    if (questao.getAlternativaUsuarioId() == questao.getAlternativaCertaId())
                    {
                        acertosQuantidade ++;
                    }
                }
            }

        }

        // Derived from the full list size, so null entries skipped above count as unanswered: 10
        // questions with 7 answered give 3.
        this.questoesNaoResolvidasQuantidade = this.questoes.size() - this.questoesResolvidasQuantidade;
        // Hits over all questions, as on the result screen but not truncated: 7 of 9 give 77.78.
        this.acertosPorcentagem = this.questoes.size() > 0 ? this.acertosQuantidade * 100d / this.questoes.size() : 0;

    }
    public ArrayList<String> getProvas()
    {
        // Loads lazily, and stays null when questoes is null.
        if (provas == null && questoes != null) { carregarTextos(); }
        return provas;
    }
    /**
     * Caches the comma-separated join, so exams A and B give "A, B". An empty list caches an empty
     * string, while a null list returns one without caching it.
     */
    public String getProvasTexto() {
        if ( provasTexto == null )
        {
            ArrayList<String> provas = getProvas();
            if (provas == null) { return ""; }
            provasTexto = "";

            for (int provasIndice = 0; provasIndice < provas.size(); provasIndice++) {
                if (provasIndice == 0) {
                    provasTexto += provas.get(provasIndice);
                } else {
                    provasTexto += ", " + provas.get(provasIndice);
                }
            }
        }

        return provasTexto;
    }

    public ArrayList<String> getMaterias()
    {
        if (materias == null && questoes != null) { carregarTextos();}
        return materias;
    }
    /**
     * Same caching as getProvasTexto, applied to the subject list.
     */
    public String getMateriasTexto() {
        if ( materiasTexto == null )
        {
            ArrayList<String> materias = getMaterias();
            if (materias == null) { return ""; }
            materiasTexto = "";

            for (int materiaIndice = 0; materiaIndice < materias.size(); materiaIndice++) {
                if (materiaIndice == 0) {
                    materiasTexto += materias.get(materiaIndice);
                } else {
                    materiasTexto += ", " + materias.get(materiaIndice);
                }
            }
        }

        return materiasTexto;
    }

    /**
     * Taken straight from the list size rather than from carregarTextos, and kept until
     * setQuestoes resets it; with a null list it stays -1.
     */
    public int getQuestoesQuantidade() {
        if ( questoesQuantidade == -1 )
        {
            if (questoes != null) { questoesQuantidade = questoes.size(); }

        }
        return questoesQuantidade;
    }
    /**
     * Any of these count getters triggers one full pass that fills all counts, so later calls to
     * the others reuse that result.
     */
    public int getQuestoesResolvidasQuantidade() {
        if (questoesResolvidasQuantidade == -1 && questoes != null){ carregarTextos(); }
        return questoesResolvidasQuantidade;
    }

    public int getQuestoesNaoResolvidasQuantidade() {
        if (questoesNaoResolvidasQuantidade == -1 && questoes != null){ carregarTextos(); }
        return questoesNaoResolvidasQuantidade;
    }

    public int getAcertosQuantidade() {
        if (acertosQuantidade == -1 && questoes != null){ carregarTextos(); }
        return acertosQuantidade;
    }

    public double getAcertosPorcentagem() {
        if (acertosPorcentagem == -1 && questoes != null){ carregarTextos(); }
        return acertosPorcentagem;
    }

    public boolean getIsConcluido() {
        return IsConcluido;
    }

    public void setIsConcluido(boolean isConcluido) {
        this.IsConcluido = isConcluido;
    }

    public int getQuestaoVisualizarAtivaPosicao() {
        return questaoVisualizarAtivaPosicao;
    }

    public void setQuestaoVisualizarAtivaPosicao(int questaoVisualizarAtivaPosicao) {
        this.questaoVisualizarAtivaPosicao = questaoVisualizarAtivaPosicao;
    }
}
