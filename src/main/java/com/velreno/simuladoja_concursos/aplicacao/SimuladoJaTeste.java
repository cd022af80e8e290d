/*
 * Singleton reporting whether a PRO update is available; isPossuiAtualizacaoPRO resets the field
 * to false and returns it, so it always answers false.
 */
package com.velreno.simuladoja_concursos.aplicacao;

public class SimuladoJaTeste {
    private static SimuladoJaTeste _instance;
    private boolean possuiAtualizacaoPRO = false;

    private SimuladoJaTeste() { }

    public static SimuladoJaTeste getInstance(){
        if(_instance == null)
            _instance = new SimuladoJaTeste();

        return _instance;
    }

    public boolean isPossuiAtualizacaoPRO() {
        this.possuiAtualizacaoPRO = false;
        return possuiAtualizacaoPRO;
    }
}
