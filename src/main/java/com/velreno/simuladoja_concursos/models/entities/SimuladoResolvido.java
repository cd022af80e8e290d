/*
 * Holds the summary of a solved simulation: counts, duration, start date, text fields and day
 * count. The hit percentage is computed lazily from the two counts and cached, with -1 meaning not
 * yet computed. Both count setters reset the cache, so the next read recomputes it.
 * getAcertosPorcentagemTexto builds on that cached value.
 */
package com.velreno.simuladoja_concursos.models.entities;

public class SimuladoResolvido {
    private String provasTexto;
    private int id;
    private int questoesQuantidade;
    private int acertosQuantidade;
    /**
     * Sentinel -1 means the value is not computed. Only getAcertosPorcentagem replaces it, and
     * setQuestoesQuantidade or setAcertosQuantidade put it back.
     */
    private double acertosPorcentagem = -1;
    private Duracao duracao;
    private String materiasTexto;
    private String proximaRevisao;
    private DataCalendario dataHoraInicio;
    private int dias;

    public SimuladoResolvido(){

    }

    public double getAcertosPorcentagem(){
        if (acertosPorcentagem == -1){
            acertosPorcentagem = 0;
            try {
                // If either count is zero or negative, the result stays 0 and no division happens.
                if (questoesQuantidade > 0 && acertosQuantidade > 0) {
                    // The arithmetic is done in int before it is stored as a double, so the
                    // fraction is truncated. Example: 2 hits out of 3 give 200 / 3 = 66, stored as
                    // 66.0, not 66.67.
                    acertosPorcentagem = acertosQuantidade * 100 / questoesQuantidade;
                }
            }
            catch (Exception err){

            }
        }
        return acertosPorcentagem;
    }

    public String getAcertosPorcentagemTexto(){
        double porcentagem = getAcertosPorcentagem();
        if (porcentagem > 0){
            // Formats with no decimals using the default locale. Example: 66.0 becomes "66%".
            return String.format("%.0f", porcentagem) + "%";
        }
        else{
            // Any zero or negative percentage is shown as "0%".
            return "0%";
        }
    }

    public String getProximaRevisao(){
        return proximaRevisao;
    }
    public void setProximaRevisao(String value){
        proximaRevisao = value;
    }

    public String getProvasTexto(){
        return provasTexto;
    }
    public void setProvasTexto(String value){
        provasTexto = value;
    }

    public String getMateriasTexto(){
        return materiasTexto;
    }
    public void setMateriasTexto(String value){
        materiasTexto = value;
    }

    public int getId(){
        return id;
    }
    public void setId(int value){
        id = value;
    }

    public int getQuestoesQuantidade(){
        return questoesQuantidade;
    }
    public void setQuestoesQuantidade(int value){
        questoesQuantidade = value;
        acertosPorcentagem = -1;
    }

    public int getAcertosQuantidade(){
        return acertosQuantidade;
    }
    public void setAcertosQuantidade(int value){
        acertosQuantidade = value;
        acertosPorcentagem = -1;
    }

    public Duracao getDuracao(){
        return duracao;
    }
    /**
     * Returns an empty string when no duration has been set, so callers can display the result
     * without a null check.
     */
    public String getDuracaoTexto(){
        if (duracao != null){
            return duracao.toStringHMS();
        }
        else{
            return "";
        }
    }
    public void setDuracao(Duracao value){
        duracao = value;
    }

    public DataCalendario getDataHoraInicio(){
        return dataHoraInicio;
    }
    public void setDataHoraInicio(DataCalendario dataHoraInicio){
        this.dataHoraInicio = dataHoraInicio;
    }

    public int getDias(){
        return dias;
    }
    public void setDias(int dias){
        this.dias = dias;
    }



}
