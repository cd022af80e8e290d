/*
 * Business layer for simulados: create, update, delete, load, list, average queries and chart
 * statistics, each delegating to one SimuladoDa that is closed after use. Writes (Novo, Atualizar,
 * Excluir) then clear the application's cached listings so later screens reload. Obter reads the
 * simulado and then hands it to ProvaQuestaoBus to fill in its questions. ListarEstatistica lists
 * resolved simulados oldest first and fills any missing date bounds from them. It widens short
 * ranges to whole weeks or months, builds axis periods, buckets each simulado into a period and
 * turns each period's totals into a percentage chart point.
 */
package com.velreno.simuladoja_concursos.models.business;

import android.content.Context;

import com.github.mikephil.charting.data.Entry;
import com.velreno.simuladoja_concursos.aplicacao.SimuladoJaAplicacao;
import com.velreno.simuladoja_concursos.models.EstatisticaValores;
import com.velreno.simuladoja_concursos.models.da.SimuladoDa;
import com.velreno.simuladoja_concursos.models.entities.DataCalendario;
import com.velreno.simuladoja_concursos.models.entities.DataPeriodo;
import com.velreno.simuladoja_concursos.models.entities.FiltroSimuladoQuestao;
import com.velreno.simuladoja_concursos.models.entities.ListaFiltro;
import com.velreno.simuladoja_concursos.models.entities.Simulado;
import com.velreno.simuladoja_concursos.models.entities.SimuladoResolvido;

import java.util.ArrayList;
import java.util.Calendar;

public class SimuladoBus {
    private Context context;
    SimuladoDa da=null;

    public SimuladoBus(Context context) {
        this.context = context;
        da=new SimuladoDa(context);
    }

    /**
     * Picks questions through the filter, sets both the start time and the stopwatch start to now
     * and makes the simulado active at question 0. It then persists it and clears the cached
     * listings.
     */
    public Simulado Novo(FiltroSimuladoQuestao simuladoFiltro){
        Simulado simulado = new Simulado();
        ProvaQuestaoBus bus=new ProvaQuestaoBus(context);
        simulado.setQuestoes(bus.ListarQuestoes(simuladoFiltro));

        simulado.setDataHoraInicio(new DataCalendario(Calendar.getInstance()));
        simulado.setDataInicioCronometro(new DataCalendario(Calendar.getInstance()));
        simulado.setIsAtivo(true);
        simulado.setIsConcluido(false);

        simulado.setQuestaoAtivaPosicao(0);

        da.Novo(simulado);
        da.close();
        SimuladoJaAplicacao.getInstance().limparListagens();
        return simulado;
    }

    public String Atualizar(Simulado simulado){
        da.Atualizar(simulado);
        da.close();
        SimuladoJaAplicacao.getInstance().limparListagens();
        return "";
    }
    public void Excluir(long id){
        da.Excluir(id);
        da.close();
        SimuladoJaAplicacao.getInstance().limparListagens();
    }


    /**
     * The simulado's own data connection is closed before ProvaQuestaoBus opens its own to load
     * the questions.
     */
    public Simulado Obter(long id) {
        Simulado simulado= da.Obter(id);
        da.close();
        ProvaQuestaoBus bus=new ProvaQuestaoBus(context);
        return bus.ListarQuestoesSimulado(simulado);
    }

    public SimuladoResolvido ObterMediaDiasConsecutivos() {
        SimuladoResolvido dados= da.ObterMediaDiasConsecutivos();
        da.close();
        return dados;
    }
    public SimuladoResolvido ObterMediaPeriodo(ListaFiltro filtro) {
        SimuladoResolvido dados= da.ObterMediaPeriodo(filtro);
        da.close();
        return dados;
    }

    public ArrayList<SimuladoResolvido> Listar(ListaFiltro filtro, boolean isListarMaisAntigosPrimeiro){
        ArrayList<SimuladoResolvido> list=da.Listar(filtro,isListarMaisAntigosPrimeiro);
        da.close();
        return  list;
    }
    public EstatisticaValores ListarEstatistica(ListaFiltro filtro){
        EstatisticaValores estatisticaValores=new EstatisticaValores();
        // Oldest first is required: index 0 supplies the earliest start date and the last index
        // the latest.
        ArrayList<SimuladoResolvido> list=da.Listar(filtro,true);

        DataCalendario dataInicio=filtro.getDataInicio();
        DataCalendario dataFinal=filtro.getDataFinal();
        // Bounds are filled and widened only when one is missing and there are results. Otherwise
        // the filter's bounds go to ObterPeriodos as given, null included.
        if((dataInicio==null || dataFinal==null) && (list !=null && list.size()>0)){
            if( dataInicio==null)
                dataInicio=new DataCalendario(list.get(0).getDataHoraInicio()).inicio();
            if( dataFinal==null)
                dataFinal=new DataCalendario(list.get(list.size()-1).getDataHoraInicio()).fim();

            long milis=dataFinal.getTimeInMillis() - dataInicio.getTimeInMillis();
            //Quantidade de dias
            int diasCount=0;
            if(milis>0) {
                // Floor division plus one counts both end days: a span of 2.5 days gives 2 + 1 =
                // 3.
                diasCount = (int)(milis / (24 * 60 * 60 * 1000))+1;
            }
            //Se for menor que 6 dias, estende o período para semanas completas
            if(diasCount<6){
                // The stored first weekday is 1-based; the start moves back to its week's first day
                // and the end forward to that week's last day.
                int indexPrimeiroDia =SimuladoJaAplicacao.getInstance().getConfiguracoesGerais().getPrimeiroDiaDaSemana()-1;
                dataInicio = dataInicio.primeiroDiaSemana(indexPrimeiroDia).inicio();
                // The end is first moved back to its week's first day and then 6 days forward,
                // which lands it on that week's last day.
                dataFinal = dataFinal.primeiroDiaSemana(indexPrimeiroDia).addDays(6).fim();

                 milis=dataFinal.getTimeInMillis() - dataInicio.getTimeInMillis();
                 diasCount=0;
                if(milis>0) {
                    diasCount = (int)(milis / (24 * 60 * 60 * 1000))+1;
                }
                //Se ficar entre 7 e 30 dias, vamos consolidar por mês
                if( diasCount>7 && diasCount<30) {
                    dataInicio = dataInicio.primeiroDiaMes().inicio();
                    dataFinal = dataFinal.ultimoDiaMes().fim();
                }
            } else  if(diasCount<30) {
                //Se estiver entre 6 e 30 dias, vamos consolidar por mês
                dataInicio = dataInicio.primeiroDiaMes().inicio();
                dataFinal = dataFinal.ultimoDiaMes().fim();
            }

        }

        // ObterPeriodos receives the still-empty axis list and the final bounds, and its result
        // replaces the axis.
        estatisticaValores.setEixoHorizontal(DataCalendario.ObterPeriodos(estatisticaValores.getEixoHorizontal(), dataInicio,dataFinal));


        if(list !=null && list.size()>0 && estatisticaValores.getEixoHorizontal() !=null){

            //Agrupe por periodo de eixo horizontal
            for (int i=0;i<list.size();i++){

                SimuladoResolvido simulado=list.get(i);
                int acertosQtd = simulado.getAcertosQuantidade();
                // These running totals are temporary; the second loop below overwrites them with
                // the sum over periods only.
                estatisticaValores.setQuantidadeAcertosTotal(estatisticaValores.getQuantidadeAcertosTotal() + acertosQtd);
                int questoesQtd = simulado.getQuestoesQuantidade();
                estatisticaValores.setQuantidadeQuestoesTotal(estatisticaValores.getQuantidadeQuestoesTotal() + questoesQtd);


                // Bounds are inclusive, like the query's, so a simulado exactly on a period edge
                // is counted.
                long dataEmMilis= simulado.getDataHoraInicio().getTimeInMillis();

                // The first period containing the start time takes the simulado, and break stops
                // the scan. A simulado outside every period lands in no bucket.
                for (int j=0;j<estatisticaValores.getEixoHorizontal().size();j++){
                    DataPeriodo dataPeriodo= estatisticaValores.getEixoHorizontal().get(j);
                    if(dataPeriodo.getDataInicio() !=null && dataPeriodo.getDataFinal() !=null){
                        if(dataEmMilis>=dataPeriodo.getDataInicio().getTimeInMillis() && dataEmMilis<=dataPeriodo.getDataFinal().getTimeInMillis()) {
                            dataPeriodo.setAcertosQuantidade(dataPeriodo.getAcertosQuantidade() + acertosQtd);
                            dataPeriodo.setQuestoesQuantidade(dataPeriodo.getQuestoesQuantidade() + questoesQtd);
                            break;
                        }
                    }
                }
            }

        ArrayList<Entry> valores=new ArrayList<>();
            int quantidadeQuestoesTotal=0;
            int quantidadeAcertosTotal=0;
       for( int i=0;i<estatisticaValores.getEixoHorizontal().size();i++){
           DataPeriodo dataPeriodo= estatisticaValores.getEixoHorizontal().get(i);
           int questoesQtd=dataPeriodo.getQuestoesQuantidade();
           // Periods without questions get no point, so x values may skip. Each point's x is the
           // period index i, not a running count.
           if(questoesQtd>0){
               // Float division: 2 of 3 gives 66.67.
               float porcentagem = (dataPeriodo.getAcertosQuantidade() * 100f) / questoesQtd;
               valores.add(new Entry(i, porcentagem));
               quantidadeQuestoesTotal += questoesQtd;
               quantidadeAcertosTotal += dataPeriodo.getAcertosQuantidade();
           }

       }
       // The totals now include only simulados that fell inside some period. The setters also
       // reset the cached percentage.
       estatisticaValores.setQuantidadeQuestoesTotal(quantidadeQuestoesTotal);
       estatisticaValores.setQuantidadeAcertosTotal(quantidadeAcertosTotal);
            estatisticaValores.setValores(valores);
        }

        // Closed on every path, including when the list was empty and only the axis periods were
        // built.
        da.close();
        return estatisticaValores;
    }


}
