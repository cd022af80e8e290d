package com.velreno.simuladoja_concursos.models.entities;

import java.util.ArrayList;

public class Materia
{
    private int id;
    private String nome;
    private boolean ultimoItem;

    public void setUltimoItem(boolean ultimoItem) {
        this.ultimoItem = ultimoItem;
    }
    
    public boolean isUltimoItem() {
        return ultimoItem;
    }

    private ArrayList<Conteudo> conteudos;
    private boolean isExpandido;
    private QuestaoQuantidade quantidade;
    private String tipo;

    /**
     * Leaves conteudos, quantidade and tipo null; only the two-argument constructor creates them.
     */
    public Materia()
    {

    }
    /**
     * Starts with an empty content list, a default QuestaoQuantidade and tipo
     * MATERIA_COM_CONTEUDO.
     */
    public Materia(int id, String nome)
    {
        this.id = id;
        this.nome = nome;
        this.conteudos = new ArrayList<Conteudo>();
        this.quantidade = new QuestaoQuantidade();
        this.tipo = "MATERIA_COM_CONTEUDO";
        setUltimoItem(false);
    }

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }

    public String getNome() { return nome; }
    public void setNome(String nome) { this.nome = nome; }

    public ArrayList<Conteudo> getConteudos() { return conteudos; }
    public void setConteudos(ArrayList<Conteudo> conteudos) { this.conteudos = conteudos; }

    public boolean getIsExpandido() { return isExpandido; }
    public void setIsExpandido(boolean isExpandido) { this.isExpandido = isExpandido; }

    public QuestaoQuantidade getQuantidade() {
        return quantidade;
    }
    public void setQuantidade(QuestaoQuantidade quantidade) {
        this.quantidade = quantidade;
    }

    public String getTipo() {
        return tipo;
    }

    public void setTipo(String tipo) {
        this.tipo = tipo;
    }

    /*Imagens*/
    private int icone;

    public int getIcone() {
        return icone;
    }

    public void setIcone(int icone) {
        this.icone = icone;
    }
    /*Listas*/
    public boolean todosItensEstaoSelecionados()
    {
        boolean temNaoFiltrado = false;
        boolean temFiltrado = false;

        if (getConteudos() == null)
        {
            return false;
        }

        for (int indice=0; indice < getConteudos().size(); indice++)
        {
            Conteudo conteudo = getConteudos().get(indice);
            // tipo 1: item de conteúdo selecionável
            if (conteudo != null && conteudo.getTipo() == 1 )
            {
                if (conteudo.isSelecionado())
                {
                    temFiltrado = true;
                }
                else
                {
                    temNaoFiltrado = true;
                }

                if (temFiltrado && temNaoFiltrado)
                {
                    return false;
                }
            }
        }

        // Example: selected, selected, unselected returns false at the third item, and a list
        // holding only other types leaves temFiltrado false, so the result is false.
        return (temFiltrado && temNaoFiltrado == false);
    }
}
