/*
 * Supplies a ViewPager with one SimuladoQuestaoAba fragment per question. The question and a
 * viewing flag are passed to each fragment in its arguments bundle. FragmentStatePagerAdapter
 * builds and drops fragments as pages move, so getItem creates a fresh fragment on every call.
 */
package com.velreno.simuladoja_concursos.controllers.adapters;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.velreno.simuladoja_concursos.aplicacao.SimuladoJaAplicacao;
import com.velreno.simuladoja_concursos.controllers.SimuladoQuestaoAba;
import com.velreno.simuladoja_concursos.models.entities.Questao;

import java.util.ArrayList;

public class SimuladosQuestoesAdapter extends FragmentStatePagerAdapter
{
    private Context context;
    private ArrayList<Questao> questoes;
    private boolean isVisualizando;

    public SimuladosQuestoesAdapter(FragmentManager fm, Context context, ArrayList<Questao> questoes, boolean isVisualizando)
    {
        super(fm);
        this.context = context;
        this.questoes = questoes;

        this.isVisualizando = isVisualizando;
    }

    @Override
    public Fragment getItem(int position)
    {
        // Instanciamos o fragmento
        final SimuladoQuestaoAba sqa = new SimuladoQuestaoAba();

        // With a null list the fragment gets no arguments, but getCount then returns 0, so the
        // pager does not normally ask for one.
        if (questoes != null)
        {
            Questao questao = questoes.get(position);

            // Associamos a questão ao fragmento
            Bundle bundle = new Bundle();
            bundle.putSerializable(SimuladoJaAplicacao.SIMULADO_QUESTAO, questao);
            // The same isVisualizando value, set once in the constructor, goes to every page.
            bundle.putBoolean(SimuladoJaAplicacao.SIMULADO_IS_VISUALIZANDO, isVisualizando);
            sqa.setArguments(bundle);
        }
        return sqa;
    }

    @Override
    public int getCount()
    {
        if (questoes == null)
            return 0;
        else
            return questoes.size();
    }

    @Override
    public CharSequence getPageTitle(int position)
    {
        Questao questao = questoes.get(position);
        // A null entry in the list yields an empty title rather than null.
        if (questao != null)
            return questao.getTitulo();
        else
            return "";
    }
}
