/*
 * Supplies a pager with one EstatisticaSimuladoItemAba fragment per PaginaPeriodo, handing each
 * fragment its page through the argument Bundle and labelling tabs with the page's titulo; a null
 * list gives zero pages.
 */
package com.velreno.simuladoja_concursos.controllers.adapters;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.velreno.simuladoja_concursos.aplicacao.SimuladoJaAplicacao;
import com.velreno.simuladoja_concursos.controllers.EstatisticaSimuladoItemAba;
import com.velreno.simuladoja_concursos.models.entities.PaginaPeriodo;

import java.util.ArrayList;

public class EstatisticaSimuladoItemAdapter extends FragmentStatePagerAdapter {

    private Context context;
    /**
     * Held by reference, not copied, so getItem, getCount and getPageTitle all read the caller's
     * current list.
     */
    ArrayList<PaginaPeriodo> paginas;

    public EstatisticaSimuladoItemAdapter(FragmentManager fm, Context context, ArrayList<PaginaPeriodo> paginas) {
        super(fm);
        this.context = context; 
        this.paginas = paginas;
    }

    @Override
    public Fragment getItem(int position) {
        // Passing the page as arguments rather than fields lets the fragment get it back when the
        // state adapter recreates it.
        EstatisticaSimuladoItemAba estatisticaSimuladoItemAba = new EstatisticaSimuladoItemAba();

        if (paginas != null) {
            Bundle args = new Bundle();
            // Positions run from 0 to getCount() minus 1, so this index is in bounds.
            PaginaPeriodo currentPage = paginas.get(position);
            args.putSerializable(SimuladoJaAplicacao.ESTATISTICA_PAGINA, currentPage);
            estatisticaSimuladoItemAba.setArguments(args);
        }

        return estatisticaSimuladoItemAba;
    }

    @Override
    public int getCount() {
        if (paginas != null)
            return paginas.size();

        return 0;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (paginas != null) {
            PaginaPeriodo p =  paginas.get(position);
            // A null entry gets an empty title.
            if (p != null)
                return p.getTitulo();
        }
        return "";
    }
}
