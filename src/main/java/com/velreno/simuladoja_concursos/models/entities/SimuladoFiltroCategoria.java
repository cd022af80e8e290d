package com.velreno.simuladoja_concursos.models.entities;

import java.util.ArrayList;

public class SimuladoFiltroCategoria {
    private int ordem;
    private int icone;
    private String iconeExpandido;
    private String titulo;
    private boolean isVisivel;
    private boolean isExpandido;
    private String tipo;
    private QuestaoQuantidade quantidade;
    private Alarme alarme;

    /**
     * Defaults to false, and only setIsUltimaCategoria changes it.
     */
    private boolean isUltimaCategoria = false;
    /**
     * Starts as an empty list, so getItens is non-null unless setItens stores null. setItens keeps
     * the reference it is given and getItens returns that same list, so callers that edit the
     * returned list change this category directly.
     */
    private ArrayList<SimuladoFiltroItem> itens = new ArrayList<SimuladoFiltroItem>();

    public SimuladoFiltroCategoria(){

    }

    public int getOrdem() {
        return ordem;
    }

    public void setOrdem(int ordem) {
        this.ordem = ordem;
    }

    public int getIcone() {
        return icone;
    }

    public void setIcone(int icone) {
        this.icone = icone;
    }

    public String getIconeExpandido() {
        return iconeExpandido;
    }

    public void setIconeExpandido(String iconeExpandido) {
        this.iconeExpandido = iconeExpandido;
    }


    public String getTitulo() {
        return titulo;
    }

    public void setTitulo(String titulo) {
        this.titulo = titulo;
    }

    public boolean isVisivel() {
        return isVisivel;
    }

    public void setIsVisivel(boolean visivel) {
        isVisivel = visivel;
    }

    public boolean isExpandido() {
        return isExpandido;
    }

    public void setIsExpandido(boolean expandido) {
        isExpandido = expandido;
    }

    public String getTipo() {
        return tipo;
    }

    public void setTipo(String tipo) {
        this.tipo = tipo;
    }

    public ArrayList<SimuladoFiltroItem> getItens() {
        return itens;
    }

    public void setItens(ArrayList<SimuladoFiltroItem> itens) {
        this.itens = itens;
    }

    public boolean isUltimaCategoria() {
        return isUltimaCategoria;
    }

    public void setIsUltimaCategoria(boolean ultimaCategoria) {
        isUltimaCategoria = ultimaCategoria;
    }

    public Alarme getAlarme() {
        return alarme;
    }

    public void setAlarme(Alarme alarme) {
        this.alarme = alarme;
    }

    public QuestaoQuantidade getQuantidade() {
        return quantidade;
    }

    public void setQuantidade(QuestaoQuantidade quantidade) {
        this.quantidade = quantidade;
    }

    /**
     * Returns true only when at least one counted item is selected and no counted item is
     * unselected. Null items and items with id 0 or below are skipped. Example: ids 0
     * (unselected), 3 (selected) and 5 (selected) give true, because the id-0 item is ignored. An
     * empty, null or fully skipped list gives false.
     */
    public boolean todosItensEstaoSelecionados(){
        boolean possuiItemSelecionado = false;
        boolean possuiItemNaoSelecionado = false;
        if (getItens() != null){
            for (int x = 0; x < getItens().size(); x++) {
                SimuladoFiltroItem item = getItens().get(x);
                if (item != null && item.getId() > 0) {
                    if (item.isSelecionado()) {
                        possuiItemSelecionado = true;
                    } else {
                        possuiItemNaoSelecionado = true;
                    }
                    // Once both a selected and an unselected item have been seen, the result is
                    // fixed at false, so the rest of the list is not scanned.
                    if (possuiItemSelecionado && possuiItemNaoSelecionado){
                        //existe selecionado e não selecionado
                        break;
                    }
                }
            }
        }
        if (possuiItemSelecionado && possuiItemNaoSelecionado == false){
            return true;
        }
        return false;
    }




}
