/*
 * Records, as eight independent boolean flags with get/set pairs, which filter kinds currently
 * have a selection. No method links one flag to another: setting one never changes the others, and
 * nothing here checks their combination.
 */
package com.velreno.simuladoja_concursos.models.entities;

public class SimuladoFiltroSelecionado  {

    private boolean possuiNivel;
    private boolean possuiBanca;
    private boolean possuiOrgao;
    private boolean possuiCargo;
    private boolean possuiAno;
    private boolean possuiMateria;
    private boolean possuiConteudo;
    private boolean possuiQuestoes;

    /**
     * Assigns false to every flag explicitly, so a new instance reports no filter kind selected.
     * This matches the Java default for boolean fields.
     */
    public SimuladoFiltroSelecionado(){
        possuiNivel = false;
        possuiBanca = false;
        possuiOrgao = false;
        possuiCargo = false;
        possuiAno = false;
        possuiMateria = false;
        possuiConteudo = false;
        possuiQuestoes = false;
    }

    public boolean getPossuiNivel() {
        return possuiNivel;
    }

    public void setPossuiNivel(boolean possuiNivel) {
        this.possuiNivel = possuiNivel;
    }

    public boolean getPossuiBanca() {
        return possuiBanca;
    }

    public void setPossuiBanca(boolean possuiBanca) {
        this.possuiBanca = possuiBanca;
    }

    public boolean getPossuiOrgao() {
        return possuiOrgao;
    }

    public void setPossuiOrgao(boolean possuiOrgao) {
        this.possuiOrgao = possuiOrgao;
    }

    public boolean getPossuiCargo() {
        return possuiCargo;
    }

    public void setPossuiCargo(boolean possuiCargo) {
        this.possuiCargo = possuiCargo;
    }

    public boolean getPossuiAno() {
        return possuiAno;
    }

    public void setPossuiAno(boolean possuiAno) {
        this.possuiAno = possuiAno;
    }

    public boolean getPossuiMateria() {
        return possuiMateria;
    }

    public void setPossuiMateria(boolean possuiMateria) {
        this.possuiMateria = possuiMateria;
    }

    /**
     * The questions flag follows the same pattern as the others. It is declared last but is
     * otherwise independent of them.
     */
    public boolean getPossuiQuestoes() {
        return possuiQuestoes;
    }

    public void setPossuiQuestoes(boolean possuiQuestoes) {
        this.possuiQuestoes = possuiQuestoes;
    }

    public boolean getPossuiConteudo() {
        return possuiConteudo;
    }

    public void setPossuiConteudo(boolean possuiConteudo) {
        this.possuiConteudo = possuiConteudo;
    }

}
