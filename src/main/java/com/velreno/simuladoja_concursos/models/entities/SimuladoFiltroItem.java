/*
 * One row of a filter category: a level (by key) or a bank, agency, year, position or subject (by
 * id), with its text, question count and selection. The type tells the row apart: 1 is a
 * selectable option (the default), 2 the "select all" row and 3 the category's settings row.
 */
package com.velreno.simuladoja_concursos.models.entities;

public class SimuladoFiltroItem
{
    private int id;
    private String chave;
    private String texto;
    private int quantidadeQuestoes;
    private boolean selecionado;
    private boolean isUltimoItem;
    private int tipo = 1;

    public SimuladoFiltroItem()
    {

    }

    /**
     * Header rows: ("", -1, 2) for "select all" and ("", -1, 3) for the settings row.
     */
    public SimuladoFiltroItem(String texto, int id, int tipo)
    {
        this.texto = texto;
        this.id = id;
        this.tipo = tipo;
    }

    public SimuladoFiltroItem(int id, String texto, boolean selecionado)
    {
        this.id = id;
        this.texto = texto;
        this.selecionado = selecionado;
    }

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }

    public String getChave() { return chave; }
    public void setChave(String chave) { this.chave = chave; }

    public String getTexto() { return texto; }
    public void setTexto(String texto) { this.texto = texto; }

    public int getQuantidadeQuestoes() { return quantidadeQuestoes; }
    public void setQuantidadeQuestoes(int quantidadeQuestoes) { this.quantidadeQuestoes = quantidadeQuestoes; }

    public boolean isSelecionado() { return selecionado; }
    public void setSelecionado(boolean selecionado) { this.selecionado = selecionado; }

    public boolean isUltimoItem() { return isUltimoItem; }
    public void setIsUltimoItem(boolean isUltimoItem) { this.isUltimoItem = isUltimoItem; }

    public int getTipo() { return tipo; }
}
