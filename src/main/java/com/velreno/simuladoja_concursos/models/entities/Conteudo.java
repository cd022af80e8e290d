/*
 * A named subject entry with an id, a question count, a numeric type and two flags, selected and
 * last item, that callers set to drive selection and list display.
 */
package com.velreno.simuladoja_concursos.models.entities;

public class Conteudo{
    private int id;
    private String nome;
    private int quantidadeQuestoes;
    private boolean selecionado;
    private boolean ultimoItem;
    private int tipo;

    /**
     * The no-argument form leaves id at 0 and nome null but still sets tipo to 1, the same type
     * the two-argument form uses.
     */
    public Conteudo() {
        setTipo(1);
    }

    /**
     * Builds an entry of type 1 with no questions counted yet.
     */
    public Conteudo(int id, String nome) {
        this.id = id;
        this.nome = nome;
        this.setQuantidadeQuestoes(0);
        this.setTipo(1);
    }

    /**
     * Same as the two-argument form, but the caller picks tipo; no range check is applied to it.
     */
    public Conteudo(int id, String nome, int tipo) {
        this.id = id;
        this.nome = nome;
        this.setQuantidadeQuestoes(0);
        this.setTipo(tipo);
    }

    public int getId(){
        return id;
    }

    public void setId(int id){
        this.id = id;
    }

    public String getNome(){
        return nome;
    }

    public void setNome(String nome){
        this.nome = nome;
    }

    /**
     * Stays 0 from the constructors until a caller sets the count.
     */
    public int getQuantidadeQuestoes() {
        return quantidadeQuestoes;
    }

    public void setQuantidadeQuestoes(int quantidadeQuestoes) {
        this.quantidadeQuestoes = quantidadeQuestoes;
    }

    public boolean isSelecionado() {
        return selecionado;
    }

    public void setSelecionado(boolean selecionado) {
        this.selecionado = selecionado;
    }

    public boolean isUltimoItem() {
        return ultimoItem;
    }

    public void setUltimoItem(boolean ultimoItem) {
        this.ultimoItem = ultimoItem;
    }

    public int getTipo() {
        return tipo;
    }

    public void setTipo(int tipo) {
        this.tipo = tipo;
    }
}
