/*
 * The exam a question comes from: level key, bank and agency acronyms, year, semester or month,
 * position name and extra information, as read from the question database. Serializable because
 * it travels inside Questao.
 */
package com.velreno.simuladoja_concursos.models.entities;

import java.io.Serializable;

public class Prova implements Serializable
{
    private int id;
    private String nivel;
    private String banca;
    private String orgao;
    private int ano;
    private String semestreMes;
    private String cargo;
    private String informacoesAdicionais;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }

    public void setNivel(String nivel) { this.nivel = nivel; }

    public String getBanca() { return banca; }
    public void setBanca(String banca) { this.banca = banca; }

    public String getOrgao() { return orgao; }
    public void setOrgao(String orgao) { this.orgao = orgao; }

    public int getAno() { return ano; }
    public void setAno(int ano) { this.ano = ano; }

    public String getSemestreMes() { return semestreMes; }
    public void setSemestreMes(String semestreMes) { this.semestreMes = semestreMes; }

    public String getCargo() { return cargo; }
    public void setCargo(String cargo) { this.cargo = cargo; }

    public void setInformacoesAdicionais(String informacoesAdicionais) { this.informacoesAdicionais = informacoesAdicionais; }
}
