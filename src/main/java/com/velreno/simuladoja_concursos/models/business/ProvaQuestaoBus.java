/*
 * Business layer over ProvaQuestaoDa for question filters, question lists and filled-in simulados.
 * Every public method delegates to the one ProvaQuestaoDa built in the constructor, then closes it
 * before returning, so each call is a self-contained open/query/close. ListarFiltroConteudos also
 * does its own work. After fetching the materias, it appends a summary materia whose quantity is
 * the total question count of all selected conteudos.
 */
package com.velreno.simuladoja_concursos.models.business;

import android.content.Context;

import com.velreno.simuladoja_concursos.R;
import com.velreno.simuladoja_concursos.models.da.ProvaQuestaoDa;
import com.velreno.simuladoja_concursos.models.entities.Conteudo;
import com.velreno.simuladoja_concursos.models.entities.FiltroSimuladoQuestao;
import com.velreno.simuladoja_concursos.models.entities.Materia;
import com.velreno.simuladoja_concursos.models.entities.Questao;
import com.velreno.simuladoja_concursos.models.entities.QuestaoQuantidade;
import com.velreno.simuladoja_concursos.models.entities.Simulado;
import com.velreno.simuladoja_concursos.models.entities.SimuladoFiltroCategoria;
import com.velreno.simuladoja_concursos.models.entities.SimuladoFiltroItem;
import com.velreno.simuladoja_concursos.models.entities.SimuladoFiltroSelecionado;

import java.util.ArrayList;

public class ProvaQuestaoBus {
    private Context context;
    /**
     * Shared by every method; each method closes it after its single query.
     */
    ProvaQuestaoDa da=null;

    public ProvaQuestaoBus(Context context) {
        this.context = context;
        da=new ProvaQuestaoDa(context);
    }

    public ArrayList<SimuladoFiltroCategoria> ListarFiltros(FiltroSimuladoQuestao filtro) {
        ArrayList<SimuladoFiltroCategoria> list = da.ListarFiltrosQuestoes(filtro);
        da.close();
        return list;
    }

    public ArrayList<SimuladoFiltroItem> ListarFiltroMaterias(FiltroSimuladoQuestao filtro) {
        ArrayList<SimuladoFiltroItem> list = da.ListarFiltroMaterias(filtro);
        da.close();
        return list;
    }

/**
 * Returns the data layer's materias plus one trailing summary entry, or null untouched when the
 * query gives null. The data connection is closed in both cases.
 */
public ArrayList<Materia> ListarFiltroConteudos(FiltroSimuladoQuestao filtro) {

    ArrayList<Materia> list = da.ListarFiltroConteudos(filtro);
    if(list !=null) {
        // Only selected conteudos count. For example, selected conteudos with 10 and 5 questions
        // plus an unselected one with 8 give a total of 15.
        int quantidadeTotal = 0;
        for (int i = 0; i < list.size(); i++) {
            Materia materia = list.get(i);
            ArrayList<Conteudo>conteudos=materia.getConteudos();
            if(conteudos !=null) {
                for (int j = 0; j < conteudos.size(); j++) {
                    Conteudo conteudo = materia.getConteudos().get(j);
                    if (conteudo.isSelecionado()) {
                        quantidadeTotal += conteudo.getQuantidadeQuestoes();
                    }
                }
            }
        }

        // Summary entry with id 0 and type "QUANTIDADE_QUESTOES", added last so it follows the
        // real materias. It is marked as the last item and expanded, and it holds a single
        // placeholder conteudo that is also flagged as the last item.
        Materia materia = new Materia(0, context.getString(R.string.simulado_filtro_questoes));
        materia.setTipo("QUANTIDADE_QUESTOES");
        ArrayList<Conteudo> conteudos = new ArrayList<>();
        Conteudo conteudo = new Conteudo(0, "", 3);
        conteudo.setUltimoItem(true);
        conteudos.add(conteudo);
        materia.setConteudos(conteudos);
        materia.setUltimoItem(true);
        materia.setIsExpandido(true);
        materia.setIcone(R.drawable.ic_questao);
        QuestaoQuantidade qtd = new QuestaoQuantidade();
        qtd.setQuantidadeTotalQuestoes(quantidadeTotal);
        materia.setQuantidade(qtd);
        list.add(materia);
    }
    // Runs whether or not the list was null, so the connection is always closed.
    da.close();
    return list;
}

    public ArrayList<Questao> ListarQuestoes(FiltroSimuladoQuestao filtro) {

        ArrayList<Questao> list = da.ListarQuestoes(filtro);
        da.close();
        return list;
    }
    public Simulado ListarQuestoesSimulado(Simulado simuladoFiltro) {

        Simulado simulado = da.ListarQuestoesSimulado(simuladoFiltro);
        da.close();
        return simulado;
    }

    public SimuladoFiltroSelecionado ObterFiltroSelecionado(FiltroSimuladoQuestao filtroSimuladoQuestao, boolean simuladoPersonalizado) {
        SimuladoFiltroSelecionado simuladoFiltroSelecionado = da.ObterFiltroSelecionado(filtroSimuladoQuestao, simuladoPersonalizado);
        da.close();
        return simuladoFiltroSelecionado;
    }




}
