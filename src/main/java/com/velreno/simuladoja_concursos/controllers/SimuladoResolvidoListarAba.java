/*
 * Lists the solved simulations inside a tab of the host activity, loading them off the main thread
 * each time the fragment resumes and showing a loading panel until they arrive. onResume calls
 * carregandoDados, which clears isCarregadoLista and starts CarregandoTask. The task builds the
 * adapter in the background, and onPostExecute attaches it and sets the flag that gates the host's
 * floating button. For non-PRO users who gave consent, the app-wide footer ad is re-added on each
 * resume and detached on pause, stop and destroy. Row taps reach this fragment through
 * RecyclerViewTouchListener.
 */
package com.velreno.simuladoja_concursos.controllers;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.velreno.simuladoja_concursos.R;
import com.velreno.simuladoja_concursos.aplicacao.SimuladoJaAplicacao;
import com.velreno.simuladoja_concursos.aplicacao.UtilitarioAplicacao;
import com.velreno.simuladoja_concursos.controllers.adapters.SimuladoResolvidoItemAdapter;
import com.velreno.simuladoja_concursos.controllers.extras.RecyclerViewOnClickListenerHack;
import com.velreno.simuladoja_concursos.models.entities.SimuladoResolvido;

import java.util.ArrayList;
import java.util.List;

public class SimuladoResolvidoListarAba extends Fragment implements RecyclerViewOnClickListenerHack{
    private RecyclerView lista;
    private RecyclerView lvEnunciado;
    SimuladoResolvidoItemAdapter adapter;
    private List<SimuladoResolvido> mList;

    private LinearLayout lyCarregando;
    private TextView tvListaVazia;

    private LinearLayout lnRodape;
    private FloatingActionButton fabNovo;
    private FirebaseAnalytics tracker;
    /**
     * False from the start of each load until onPostExecute. While it is false, the floating
     * button ignores clicks, so the user cannot leave for a new simulation in the middle of a
     * load.
     */
    private boolean isCarregadoLista;

    // Lista de simulados
    private List<SimuladoResolvido> listaDados;

    /**
     * Inflates the tab and wires the RecyclerView, the host's footer and the floating button. It
     * loads no data; that happens in onResume, so the list is fetched again every time the tab
     * returns to the foreground.
     */
    @Override
    public View onCreateView(final LayoutInflater inflador, ViewGroup container, Bundle savedInstanceState) {
        // Carregar o layout
        View raiz = inflador.inflate(R.layout.simulado_resolvido_listar_aba, container, false);

        // Obter o registrador de eventos do Firebase
        tracker = FirebaseAnalytics.getInstance(getActivity());

        // Ajustar o tamanho do frame na aba de acordo com os banners
        if(!SimuladoJaAplicacao.getInstance().isPossuiAtualizacaoPRO() && SimuladoJaAplicacao.gdprConsentimentoAceito) {
            // Definir se a exibição dos banners está ativada
            SimuladoJaAplicacao.getInstance().recarregarExibirBannerRodape(SimuladoJaAplicacao.getInstance().bannerRodapeExibido);
            // The fullscreen ad is requested only while the shared instance holds none, so
            // recreating this view does not start a second load.
            if(SimuladoJaAplicacao.getInstance().bannerFullscreen == null){

                // Carregar o primeiro screen
                SimuladoJaAplicacao.getInstance().carregarBannerFullscreen(getActivity());
            }

            // Adicionar o anúncio ao rodapé
            SimuladoJaAplicacao.getInstance().adicionarAnuncioRodape();
        }

        // lnRodape and fabNovo belong to the activity layout, not to raiz, so they are looked up
        // through getActivity(). fabNovo is used below without a null check, so the host layout
        // must contain R.id.fabNovo.
        lnRodape = getActivity().findViewById(R.id.lnRodape);
        if (lnRodape != null) {
            lnRodape.setVisibility(View.VISIBLE);
        }

        fabNovo = getActivity().findViewById(R.id.fabNovo);

        // Carregar a lista
        lista = raiz.findViewById(R.id.lista);
        lista.setHasFixedSize(true);

        // The touch listener resolves the row under the finger and calls back into this fragment's
        // onClickListener and onLongPressClickListener with that row's position.
        RecyclerViewTouchListener touch = new RecyclerViewTouchListener(getActivity(), lista, this);
        lista.addOnItemTouchListener(touch);

        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        lista.setLayoutManager(llm);

        // Carregar elementos complementares
        lyCarregando = raiz.findViewById(R.id.lyCarregando);
        tvListaVazia = raiz.findViewById(R.id.tvListaVazia);

        // Definir o titulo da janela
        getActivity().setTitle(getString(R.string.menu_item_sim_resolvidos));

        // Definir o botao flutuante para novo simulado
        fabNovo.setVisibility(View.VISIBLE);
        fabNovo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks during a load are dropped. Otherwise the button hides itself and the
                // new-simulation menu item is selected, passing this tab's title.
                if(isCarregadoLista) {
                    // Ocultar o botão
                    fabNovo.setVisibility(View.GONE);

                    // Selecionar o item de novo simulado no menu
                    UtilitarioAplicacao.getInstance().selecionarItemMenu(getActivity(), getActivity().getString(R.string.menu_item_sim_resolvidos), R.id.nav_simulado_novo);
                }
            }
        });
        fabNovo.startAnimation(UtilitarioAplicacao.getInstance().animacaoBotao);

        // Without this call onCreateOptionsMenu below would never run, and the host's menu items
        // would stay visible on this tab.
        setHasOptionsMenu(true);

        return raiz;
    }
    /**
     * Puts the screen back into the loading state before every fetch. Hiding the empty-list text
     * keeps an earlier "empty" message from lingering over new results. Each call starts a fresh
     * CarregandoTask.
     */
    private void carregandoDados(){
        // Carregar a lista de simulados resolvidos
        isCarregadoLista = false;
        lyCarregando.setVisibility(View.VISIBLE);
        tvListaVazia.setVisibility(View.GONE);
        new CarregandoTask().execute();
}

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Removes any items the activity or other fragments added, so this tab shows no options.
        menu.clear();
        super.onCreateOptionsMenu(menu, inflater);
    }
    @Override
    public void onResume() {
        super.onResume();

        // Carregar a lista de simulado
        carregandoDados();

        // Ajustar o tamanho do frame na aba de acordo com os banners
        if(!SimuladoJaAplicacao.getInstance().isPossuiAtualizacaoPRO() && SimuladoJaAplicacao.gdprConsentimentoAceito) {
            // Definir se a exibição dos banners está ativada
            SimuladoJaAplicacao.getInstance().recarregarExibirBannerRodape(SimuladoJaAplicacao.getInstance().bannerRodapeExibido);
            if(SimuladoJaAplicacao.getInstance().bannerFullscreen == null){

                // Carregar o primeiro screen
                SimuladoJaAplicacao.getInstance().carregarBannerFullscreen(getActivity());
            }

            // Adicionar o anúncio ao rodapé
            SimuladoJaAplicacao.getInstance().adicionarAnuncioRodape();
        }
        Log.i("Admob", "SimuladoResolvidoAba onResume");
    }

    @Override
    public void onPause() {
        super.onPause();
        // The footer ad view is one shared instance held by SimuladoJaAplicacao. Detaching it here
        // frees it for the next screen, and onResume attaches it again.
        removerAnuncio(null);
        Log.i("Admob", "SimuladoResolvidoAba onPause");
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.i("MenuAplicacao Admob", "SimuladoResolvidoAba onStop");
        removerAnuncio(null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i("MenuAplicacao", "SimuladoResolvidoAba onDestroy");
        removerAnuncio(null);
    }

    /**
     * Runs from onPause, onStop and onDestroy, so it can run several times in a row. It only acts
     * when the application's footer container exists.
     */
    public void removerAnuncio(final Object objeto) {
        if (SimuladoJaAplicacao.getInstance().getLnRodapeAnuncioAplicacao()!= null) {
            SimuladoJaAplicacao.getInstance().getLnRodapeAnuncioAplicacao().removeView(SimuladoJaAplicacao.getInstance().getAdView());
        }
        Log.i("Admob", "removeu anuncios event - SimuladoResolvidoAba");
    }

    /**
     * The Boolean parameters are not read. A null result marks a failed load.
     */
    private class CarregandoTask extends AsyncTask<Boolean, Integer, ArrayList<SimuladoResolvido>> {

        @Override
        protected ArrayList<SimuladoResolvido> doInBackground(Boolean... params) {
            try{
                // Carregar a lista de simulados resolvidos
                ArrayList<SimuladoResolvido> simulados = SimuladoJaAplicacao.getInstance().getSimuladoResolvidos(getActivity());
                adapter = new SimuladoResolvidoItemAdapter(getActivity(), simulados);
                return simulados;
            }catch (Exception e) {
                UtilitarioAplicacao.ocorreuErroTenteNovamente = true;
                return null;
            }
        }

        @Override
        protected void onPostExecute(ArrayList<SimuladoResolvido> result) {
            lista.setAdapter(adapter);
            // Null and empty results are treated alike. For example, a list of 0 items ends with
            // the empty text visible, the loading panel gone and the flag set.
            if(result == null || result.size() == 0)
                tvListaVazia.setVisibility(View.VISIBLE);
            lyCarregando.setVisibility(View.GONE);

            // Set even after a failure, so the floating button becomes usable either way.
            isCarregadoLista = true;
        }
    }

    /**
     * Receives single taps with the row's position; no action is taken.
     */
    @Override
    public void onClickListener(View view, int posicao) {
    }

    @Override
    public void onLongPressClickListener(View view, int posicao) {

    }

    /**
     * Turns raw touch events on the RecyclerView into single-tap and long-press callbacks on a
     * RecyclerViewOnClickListenerHack, looking up which row lies under the touch point.
     */
    private static class RecyclerViewTouchListener implements RecyclerView.OnItemTouchListener {
        private RecyclerViewOnClickListenerHack mRecyclerViewOnClickListenerHack;
        private GestureDetector mGestureDetector;
        private Context mContext;

        public RecyclerViewTouchListener(Context c, final RecyclerView rv, RecyclerViewOnClickListenerHack rvoclh){
            mContext = c;
            mRecyclerViewOnClickListenerHack = rvoclh;

            mGestureDetector = new GestureDetector(mContext, new GestureDetector.SimpleOnGestureListener(){
                @Override
                public void onLongPress(MotionEvent e) {
                    super.onLongPress(e);

                    // findChildViewUnder returns null when the press lands between rows or below
                    // the last one, and then no callback is made.
                    View cv = rv.findChildViewUnder(e.getX(), e.getY());

                    if(cv != null && mRecyclerViewOnClickListenerHack != null){
                        mRecyclerViewOnClickListenerHack.onLongPressClickListener(cv, rv.getChildPosition(cv));
                    }
                }

                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    View cv = rv.findChildViewUnder(e.getX(), e.getY());

                    if(cv != null && mRecyclerViewOnClickListenerHack != null){
                        mRecyclerViewOnClickListenerHack.onClickListener(cv, rv.getChildPosition(cv));
                    }

                    // True only tells the GestureDetector the tap was handled. The RecyclerView is
                    // unaffected because onInterceptTouchEvent ignores the detector's result.
                    return (true);
                }
            });
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
            // Every event is fed in so the detector can track down, up and long-press timing.
            // Returning false never claims the gesture, so scrolling and child clicks keep
            // working.
            mGestureDetector.onTouchEvent(e);

            return false;
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {}
        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {}
    }
}
