/*
 * Tracks how many questions are requested, a per-subject flag, and a cap quantidadeMaxima derived
 * from the total and the configured default maximum. The int constructor and
 * setQuantidadeTotalQuestoes both set the cap to the smaller of the total and that default.
 * setQuantidadeMaxima overrides the cap directly.
 */
package com.velreno.simuladoja_concursos.models.entities;

import com.velreno.simuladoja_concursos.aplicacao.SimuladoJaConfiguracao;

public class QuestaoQuantidade
{
    private int quantidadeTotalQuestoes;
    private boolean especificarPorMateria;
    private int quantidadeMaxima;

    public QuestaoQuantidade()
    {
        this.quantidadeTotalQuestoes = 0;
        this.especificarPorMateria = false;
        // With no total yet, the cap starts at the configured default maximum rather than at 0.
        this.quantidadeMaxima = SimuladoJaConfiguracao.getInstance().QUESTOES_QUANTIDADE_MAXIMA_PADRAO;
    }
    public QuestaoQuantidade(int quantidadeTotalQuestoes)
    {
        this.quantidadeTotalQuestoes = quantidadeTotalQuestoes;
        this.especificarPorMateria = false;

        if (quantidadeTotalQuestoes > SimuladoJaConfiguracao.getInstance().QUESTOES_QUANTIDADE_MAXIMA_PADRAO)
        {
            this.quantidadeMaxima = SimuladoJaConfiguracao.getInstance().QUESTOES_QUANTIDADE_MAXIMA_PADRAO;
        }
        else
        {
            this.quantidadeMaxima = quantidadeTotalQuestoes;
        }
    }

    /*Getter and Setter*/
    public int getQuantidadeTotalQuestoes() { return quantidadeTotalQuestoes; }
    public void setQuantidadeTotalQuestoes(int quantidadeTotalQuestoes) {
        this.quantidadeTotalQuestoes = quantidadeTotalQuestoes;

        // Example: if the configured default were 50, a total of 80 would cap at 50 and a total of
        // 30 at 30. Any later setQuantidadeMaxima value is overwritten here.
        if (quantidadeTotalQuestoes > SimuladoJaConfiguracao.getInstance().QUESTOES_QUANTIDADE_MAXIMA_PADRAO)
        {
            this.quantidadeMaxima = SimuladoJaConfiguracao.getInstance().QUESTOES_QUANTIDADE_MAXIMA_PADRAO;
        }
        else
        {
            this.quantidadeMaxima = quantidadeTotalQuestoes;
        }
    }

    public boolean isEspecificarPorMateria() { return especificarPorMateria; }
    public void setEspecificarPorMateria(boolean especificarPorMateria) { this.especificarPorMateria = especificarPorMateria; }

    public int getQuantidadeMaxima() {
        return quantidadeMaxima;
    }
    public void setQuantidadeMaxima(int quantidadeMaxima) {
        this.quantidadeMaxima = quantidadeMaxima;
    }
}
