/*
 * Holds one process-wide flag behind a static getter; its only setter is private.
 */
package com.velreno.simuladoja_concursos.models.entities;

public class ConfiguracoesAplicativo {
    private static boolean possuiRevisao;

    public static boolean isPossuiRevisao(){
        return possuiRevisao;
    }

    private void setPossuiRevisao(boolean possuiRevisao){
        this.possuiRevisao = possuiRevisao;
    }
}
