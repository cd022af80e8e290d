/*
 * Holds one piece of an alternative's text: its id, position, HTML text and an optional image
 * (a drawable name), each stored exactly as given.
 */
package com.velreno.simuladoja_concursos.models.entities;

import java.io.Serializable;

public class QuestaoTrecho implements Serializable
{
    private int id;
    private int sequencia;
    private String textoHTML;
    private String imagem;

    public void setId(int id) { this.id = id; }

    public void setSequencia(int sequencia) { this.sequencia = sequencia; }

    public String getTextoHTML() { return textoHTML; }
    public void setTextoHTML(String textoHTML) { this.textoHTML = textoHTML; }

    /**
     * True only when imagem is non-null and has at least one character.
     */
    public boolean isPossuiImagem() { return (imagem != null && imagem.length() > 0); }

    public String getImagem() { return imagem; }
    public void setImagem(String imagem) { this.imagem = imagem; }
}
