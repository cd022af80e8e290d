/*
 * Holds a list of Questao filters; it is null until set, and the getter returns that same list.
 */
package com.velreno.simuladoja_concursos.models.entities;

import java.util.ArrayList;

public class FiltroEstatistica {
    private ArrayList<Questao> tiposFiltros;

    public ArrayList<Questao> getTiposFiltros() {
        return tiposFiltros;
    }

    public void setTiposFiltros(ArrayList<Questao> tiposFiltros) {
        this.tiposFiltros = tiposFiltros;
    }
}
