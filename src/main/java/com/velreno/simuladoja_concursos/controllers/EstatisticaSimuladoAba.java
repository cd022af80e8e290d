/*
 * Shows the statistics screen: a ViewPager filled by EstatisticaSimuladoItemAdapter with the pages
 * from SimuladoJaAplicacao.getPaginasEstatisticas, under a SlidingTabLayout strip with one tab per
 * page title.
 */
package com.velreno.simuladoja_concursos.controllers;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.velreno.simuladoja_concursos.R;
import com.velreno.simuladoja_concursos.aplicacao.SimuladoJaAplicacao;
import com.velreno.simuladoja_concursos.controllers.adapters.EstatisticaSimuladoItemAdapter;
import com.velreno.simuladoja_concursos.controllers.extras.SlidingTabLayout;

/**
 * Aba de estatísticas: uma página por período (semana, mês, total) da configuração, em abas.
 */
public class EstatisticaSimuladoAba extends Fragment {

    /**
     * The system recreates fragments through this public no-argument constructor.
     */
    public EstatisticaSimuladoAba() {}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.estatistica_simulado_aba, container, false);

        SlidingTabLayout tabs = view.findViewById(R.id.tabs);
        ViewPager vwPaginas = view.findViewById(R.id.vwPaginas);

        // As páginas ficam dentro deste fragmento, por isso o gerenciador de fragmentos filhos
        vwPaginas.setAdapter(new EstatisticaSimuladoItemAdapter(getChildFragmentManager(), getActivity(),
                SimuladoJaAplicacao.getInstance().getPaginasEstatisticas()));

        tabs.setBackgroundColor(getResources().getColor(R.color.tabBackground));
        tabs.setSelectedIndicatorColors(getResources().getColor(R.color.tabIndicador));
        // Must be set before setViewPager, because each tab's layout params are chosen when the
        // tabs are built.
        tabs.setDistributeEvenly(true);
        // setViewPager reads the adapter's count and titles to build the tabs, so it has to follow
        // setAdapter; with no adapter the strip stays empty.
        tabs.setViewPager(vwPaginas);

        //Define Titulo
        getActivity().setTitle(getString(R.string.menu_item_estatisticas));

        return view;
    }
}
