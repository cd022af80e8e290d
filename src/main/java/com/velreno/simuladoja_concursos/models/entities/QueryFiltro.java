/*
 * A piece of SQL for a filter and the values bound to it: texto holds the placeholders (for
 * example " ?, ?") and args one value per "?", in the same order.
 */
package com.velreno.simuladoja_concursos.models.entities;

import java.util.ArrayList;

public class QueryFiltro
{
    private String texto;
    private ArrayList<String> args;

    public QueryFiltro(String texto, ArrayList<String> args)
    {
        this.texto = texto;
        this.args = args;
    }

    public String getTexto() { return texto; }

    public ArrayList<String> getArgs() { return args; }
}
