/*
 * Holds one part of a question's statement: its id, position, HTML text and an optional image
 * reference, each stored exactly as given.
 */
package com.velreno.simuladoja_concursos.models.entities;

import java.io.Serializable;

public class QuestaoEnunciado implements Serializable
{
    private int id;
    private int sequencia;
    private String textoHTML;
    private String imagem;

    public QuestaoEnunciado()
    {

    }

    public QuestaoEnunciado(int id, int sequencia, String textoHTML, String imagem)
    {
        this.id = id;
        this.sequencia = sequencia;
        this.textoHTML = textoHTML;
        this.imagem = imagem;
    }

    public int getSequencia() { return sequencia; }
    public void setSequencia(int sequencia) { this.sequencia = sequencia; }

    public String getTextoHTML() { return textoHTML; }
    public void setTextoHTML(String textoHTML) { this.textoHTML = textoHTML; }

    /**
     * True only when imagem is non-null and has at least one character; a null or zero-length
     * value both mean no image.
     */
    public boolean isPossuiImagem() { return (imagem != null && imagem.length() > 0); }

    public String getImagem() { return imagem; }
    public void setImagem(String imagem) {
        this.imagem = imagem;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
