/*
 * Serializable holder for one page of a period view: a title, the period type and the page's
 * position, set and read through plain accessors with no checks.
 */
package com.velreno.simuladoja_concursos.models.entities;

import java.io.Serializable;

public class PaginaPeriodo implements Serializable
{
    private String titulo;
    private int tipoPeriodo;
    private int posicaoPagina;

    public int getPosicaoPagina() {
        return posicaoPagina;
    }

    public void setPosicaoPagina(int posicaoPagina) {
        this.posicaoPagina = posicaoPagina;
    }

    public int getTipoPeriodo() {
        return tipoPeriodo;
    }

    public void setTipoPeriodo(int tipoPeriodo) {
        this.tipoPeriodo = tipoPeriodo;
    }

    public String getTitulo() {
        return titulo;
    }

    public void setTitulo(String titulo) {
        this.titulo = titulo;
    }
}
