/*
 * Lets the user pick subjects and their contents for a new practice test, then starts it.
 * onCreateView wires the activity's start button and back handling and launches CarregandoTask,
 * which builds the grouped list off the main thread. Its onPostExecute attaches the adapter and
 * the listeners that toggle items, recount questions and collapse the previously open group when
 * another opens. Every toggle is written into the FiltroSimuladoQuestao held by the
 * SimuladoJaAplicacao singleton, and iniciarSimulado later validates that filter before building
 * the Simulado and swapping in SimuladoQuestoesAba. Lifecycle callbacks add or detach the footer
 * ad through the same singleton.
 */
package com.velreno.simuladoja_concursos.controllers;

import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.velreno.simuladoja_concursos.R;
import com.velreno.simuladoja_concursos.aplicacao.SimuladoJaAplicacao;
import com.velreno.simuladoja_concursos.aplicacao.UtilitarioAplicacao;
import com.velreno.simuladoja_concursos.controllers.adapters.SimuladoFiltroConteudoAdapter;
import com.velreno.simuladoja_concursos.models.business.ProvaQuestaoBus;
import com.velreno.simuladoja_concursos.models.business.SimuladoBus;
import com.velreno.simuladoja_concursos.models.entities.Conteudo;
import com.velreno.simuladoja_concursos.models.entities.FiltroSimuladoQuestao;
import com.velreno.simuladoja_concursos.models.entities.Materia;
import com.velreno.simuladoja_concursos.models.entities.QuestaoQuantidade;
import com.velreno.simuladoja_concursos.models.entities.Simulado;
import com.velreno.simuladoja_concursos.models.entities.SimuladoFiltroSelecionado;

import java.util.ArrayList;

/**
 * The Materia list is shared by the adapter, read through getGroup and getChild, and by the
 * listeners, which capture the same list as categorias, so both see every selection change.
 */
public class SimuladoNovoFiltroConteudoAba extends Fragment {

    private LinearLayout lyCarregando;
    private ExpandableListView lista;
    /**
     * Found in the activity layout rather than this fragment's view, so setting its click listener
     * here replaces whatever listener it had before.
     */
    private FloatingActionButton fabIniciar;
    private Fragment fragment;
    private SimuladoFiltroConteudoAdapter adapter;
    /**
     * Guard for iniciarSimulado: false from carregarLista until the end of onPostExecute, so start
     * taps during loading are ignored.
     */
    private boolean isCarregadoLista;
    private int categoriaMateriaPosicao = -1;
    private FirebaseAnalytics tracker;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.simulado_novo_aba, container, false);
        // Kept so the adapter can be given this fragment from inside CarregandoTask, where this
        // refers to the task.
        fragment = this;

        tracker = FirebaseAnalytics.getInstance(getActivity());

        fabIniciar = getActivity().findViewById(R.id.fabIniciar);
        lista = view.findViewById(R.id.lista);

        lyCarregando = view.findViewById(R.id.lyCarregando);

        // Must run after lista and lyCarregando are found, because it shows the loading layout at
        // once and onPostExecute uses both.
        carregarLista();

        fabIniciar.setVisibility(View.VISIBLE);
        fabIniciar.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v) {
                iniciarSimulado();
            }
        });
        fabIniciar.startAnimation(UtilitarioAplicacao.getInstance().animacaoBotao);

        // Makes onCreateOptionsMenu run for this fragment, which clears the menu.
        setHasOptionsMenu(true);
        getActivity().setTitle(getString(R.string.menu_item_sim_novo_conteudo));

        // The root view has to be focusable and hold focus for its OnKeyListener to receive the
        // back key.
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if(event.KEYCODE_BACK==keyCode)
                {
                    // The key comes down and up: going back once, on the release.
                    if (event.getAction() == KeyEvent.ACTION_UP)
                        voltarParaFiltroSimulado();
                    // Both the down and the up event of the back key are consumed so neither
                    // reaches the default back handling; any other key returns false and passes
                    // on.
                    return true;
                }

                return false;
            }
        });

        // The toolbar back button leads to the same place as the hardware back key.
        UtilitarioAplicacao.getInstance().exibirBotaoVoltar(new View.OnClickListener(){
            public void onClick(View v) {
                voltarParaFiltroSimulado();
            }
        });

        return  view;
    }

    /**
     * Returns to the filter screen by selecting the nav_simulado_novo menu item, then puts back
     * the menu button that exibirBotaoVoltar replaced.
     */
    private void voltarParaFiltroSimulado()
    {
        UtilitarioAplicacao.getInstance().selecionarItemMenu(getActivity(), getString(R.string.menu), R.id.nav_simulado_novo);
        UtilitarioAplicacao.getInstance().exibirBotaoMenu();
    }

    private void iniciarSimulado()
    {
        if (isCarregadoLista) {
            FiltroSimuladoQuestao filtroSimuladoQuestao = SimuladoJaAplicacao.getInstance().getFiltroSimuladoQuestao();
            // The current filter is written back through the singleton with the activity before
            // any check, so the stored state matches what the list toggled.
            SimuladoJaAplicacao.getInstance().setFiltroSimuladoQuestao(filtroSimuladoQuestao, getActivity());

            if(UtilitarioAplicacao.getInstance().vericarAcessoSimulado(getActivity())) {
                //verificar se escolheu ao menos uma matéria e conteúdo
                SimuladoFiltroSelecionado filtroSelecionado = new ProvaQuestaoBus(getActivity()).ObterFiltroSelecionado(filtroSimuladoQuestao, true);
                // Checks run in order and the first failure wins: no content chosen, content
                // chosen but no questions, or filtering by content with a user quantity of 0. An
                // empty message means all checks passed. Example: content selected with questions,
                // getFiltrarPorConteudo true and quantity 0 gives the third message.
                String mensagemErro = "";
                if (!filtroSelecionado.getPossuiConteudo()) {
                    mensagemErro = getActivity().getString(R.string.mensagem_selecione_filtro_nao_escolheu_conteudo);
                } else {
                    //verificar se escolheu o conteúdo e está sem questões
                    if (!filtroSelecionado.getPossuiQuestoes()) {
                        mensagemErro = getActivity().getString(R.string.mensagem_selecione_filtro_sem_questoes);
                    } else if(filtroSimuladoQuestao.getFiltrarPorConteudo() && filtroSimuladoQuestao.getQuantidadeDefinidaUsuario() == 0) {
                        mensagemErro = getActivity().getString(R.string.mensagem_defina_quantidade_questao_conteudo);
                    }
                }

                if (mensagemErro.length() > 0)
                {
                    // The OK handler is empty; the dialog closes on the click and the user stays
                    // here to change the selection.
                    AlertDialog.Builder alertDlg = new AlertDialog.Builder(getActivity(),R.style.DialogMaterialTheme);
                    alertDlg.setMessage(mensagemErro)
                            .setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            });
                    AlertDialog alerta = alertDlg.create();
                    alerta.show();
                }
                else {
                    // Before leaving this screen the menu button is restored and the shared start
                    // button is hidden.
                    UtilitarioAplicacao.getInstance().exibirBotaoMenu();
                    fabIniciar.setVisibility(View.GONE);

                    // The Simulado is built from the validated filter and stored as the active one
                    // before the new fragment is created.
                    Simulado simulado = new SimuladoBus(getActivity()).Novo(filtroSimuladoQuestao);
                    SimuladoJaAplicacao.getInstance().setSimuladoAtivo(simulado);

                    // Replaces whatever aba_conteudo shows; no back-stack entry is added.
                    getFragmentManager().beginTransaction().replace(R.id.aba_conteudo, new SimuladoQuestoesAba()).commit();

                    FirebaseAnalytics tracker = FirebaseAnalytics.getInstance(this.getActivity());
                    Bundle params = new Bundle();
                    params.putString(FirebaseAnalytics.Param.ORIGIN, getString(R.string.menu_item_sim_novo));
                    params.putString(FirebaseAnalytics.Param.DESTINATION, getString(R.string.questoes_titulo));
                    // Logs an APP_OPEN event naming this screen as origin and the questions screen
                    // as destination, through a local tracker rather than the field.
                    tracker.logEvent(FirebaseAnalytics.Event.APP_OPEN, params);
                }
            }
        }
    }

    /**
     * Resets the ready flag and shows the loading layout before the task starts; onPostExecute
     * undoes both.
     */
    private void carregarLista() {
        isCarregadoLista = false;
        lyCarregando.setVisibility(View.VISIBLE);

        CarregandoTask carregandoTask = new CarregandoTask();
        carregandoTask.execute();
    }

    public void selecionarDeselecionarTodosItens(Materia categoria) {
        if (categoria != null)
        {
            FiltroSimuladoQuestao filtroSimuladoQuestao = SimuladoJaAplicacao.getInstance().getFiltroSimuladoQuestao();
            // Read before the loop, because the loop changes the very selection this value depends
            // on.
            boolean todosSelecionados = categoria.todosItensEstaoSelecionados();

            if (categoria != null) {
                if (categoria.getConteudos() != null) {
                    for (int j = 0; j < categoria.getConteudos().size(); j++) {
                        Conteudo item = categoria.getConteudos().get(j);
                        if(item != null) {
                            item.setSelecionado(todosSelecionados ? false : true);
                        }

                        // Only tipo 1 items feed the filter. A positive id is a content id; any
                        // other id stands for the subject itself, so the group's id is used under
                        // MATERIA_SEM_CONTEUDO_NULO_TIPO.
                        if (item.getTipo() == 1) {
                            if (item.getId() > 0) {
                                //conteúdo
                                if (item.isSelecionado()) {
                                    // Selecting removes the id from the filter and clearing adds
                                    // it, the same convention onChildClick uses; the two places
                                    // must change together.
                                    filtroSimuladoQuestao.removerItemFiltro("MATERIA_COM_CONTEUDO", item.getId());
                                } else {
                                    filtroSimuladoQuestao.adicionarItemFiltro("MATERIA_COM_CONTEUDO", item.getId());
                                }
                            } else {
                                //matéria - sem conteúdo
                                if (item.isSelecionado()) {
                                    filtroSimuladoQuestao.removerItemFiltro("MATERIA_SEM_CONTEUDO_NULO_TIPO", categoria.getId());
                                } else {
                                    filtroSimuladoQuestao.adicionarItemFiltro("MATERIA_SEM_CONTEUDO_NULO_TIPO", categoria.getId());
                                }
                            }
                        }
                    }
                    SimuladoJaAplicacao.getInstance().setFiltroSimuladoQuestao(filtroSimuladoQuestao, getActivity());
                }
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Removes every item already in the menu so no activity action shows on this screen.
        menu.clear();
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Loads the grouped Materia list on a background thread and hands it to the main thread in
     * onPostExecute; the Boolean params and Integer progress are not used.
     */
    private class CarregandoTask extends AsyncTask<Boolean, Integer, ArrayList<Materia>> {
        protected ArrayList<Materia> doInBackground(Boolean... params) {
            ArrayList<Materia> categorias = null;
            try {
                ProvaQuestaoBus provaQuestaoBus = new ProvaQuestaoBus(getActivity().getApplicationContext());
                FiltroSimuladoQuestao filtroSimuladoQuestao = SimuladoJaAplicacao.getInstance().getFiltroSimuladoQuestao();
                categorias = provaQuestaoBus.ListarFiltroConteudos(filtroSimuladoQuestao);
                // The adapter is built here and stored in the field; onPostExecute attaches
                // whatever that field holds.
                adapter = new SimuladoFiltroConteudoAdapter(categorias, getActivity(), fragment, getFragmentManager());
            } catch (Exception ex) {
                // Any exception sets the shared retry flag and yields null, so onPostExecute skips
                // the initial group expansion.
                UtilitarioAplicacao.ocorreuErroTenteNovamente = true;
                return null;
            }
            return categorias;
        }

        protected void onPostExecute(final ArrayList<Materia> categorias) {

            lista.setAdapter(adapter);
            // The list itself takes focus only when none of its row views wants it.
            lista.setDescendantFocusability(ExpandableListView.FOCUS_AFTER_DESCENDANTS);
            if (categorias != null) {
                for (int i = 0; i < categorias.size(); i++) {
                    Materia categoria = categorias.get(i);
                    if (categoria != null) {
                        // Groups flagged expanded in the model are reopened; this runs before the
                        // listeners are set, so these expansions skip the collapse rule below.
                        if (categoria.getIsExpandido()) {
                            lista.expandGroup(i);
                        }
                    }
                }
            }

            //expand only one item
            lista.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
                        // Starts at -1 and is filled on the first expansion from the first group
                        // flagged expanded, because the initial expansions happened before this
                        // listener existed.
                        int previousGroup = -1;

                        @Override
                        public void onGroupExpand(int groupPosition) {

                            if (previousGroup == -1) {
                                for (int i = 0; i < categorias.size(); i++) {
                                    if (categorias.get(i).getIsExpandido()) {
                                        previousGroup = i;
                                        break;
                                    }
                                }
                            }
                            // The old group is closed unless it is QUANTIDADE_QUESTOES, which
                            // stays open. Example: group 1 open at load, the user opens group 2,
                            // previousGroup becomes 1, group 1 collapses and previousGroup becomes
                            // 2.
                            if ((previousGroup != -1) && (groupPosition != previousGroup) && !"QUANTIDADE_QUESTOES".equals(categorias.get(previousGroup).getTipo())) {
                                lista.collapseGroup(previousGroup);
                            }
                            previousGroup = groupPosition;

                            // update the model of the list
                            for (int i = 0; i < categorias.size(); i++) {
                                // Model flags are synced so only the group just opened and
                                // QUANTIDADE_QUESTOES count as expanded; the quantity group is
                                // expanded in the view too if it was closed.
                                Materia model = (Materia)
                                        adapter.getGroup(i);
                                if (i == groupPosition) {
                                    model.setIsExpandido(true);
                                } else {
                                    model.setIsExpandido(false);
                                }

                                if ("QUANTIDADE_QUESTOES".equals(model.getTipo())) {
                                    model.setIsExpandido(true);
                                    if (!lista.isGroupExpanded(i)) {
                                        lista.expandGroup(i);
                                    }
                                }
                            }

                        }

                    }

            );

            //collapse only one item
            lista.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
                        @Override
                        public void onGroupCollapse(int groupPosition) {
                            // update the model of the list
                            for (int i = 0; i < categorias.size(); i++) {
                                Materia model = (Materia)
                                        adapter.getGroup(i);
                                // Closing a group clears its flag, but a QUANTIDADE_QUESTOES group
                                // is reopened at once, so the user cannot keep it closed; other
                                // groups copy the view's actual state.
                                if (i == groupPosition) {
                                    model.setIsExpandido(false);

                                    if ("QUANTIDADE_QUESTOES".equals(model.getTipo())) {
                                        model.setIsExpandido(true);
                                        lista.expandGroup(i);
                                    }
                                } else {
                                    model.setIsExpandido(lista.isGroupExpanded(i));
                                }
                            }

                        }

                    }

            );

            lista.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
                @Override
                public boolean onChildClick(ExpandableListView expandableListView, View view, int grupoPosicao, int itemPosicao, long l) {

                    // pega o item clicado
                    Conteudo itemSelecionado = (Conteudo)
                            adapter.getChild(grupoPosicao, itemPosicao);
                    // Toggled first, so the filter branch below reads the new state.
                    itemSelecionado.setSelecionado(!itemSelecionado.isSelecionado());

                    Materia categoria = null;
                    categoria = (Materia)
                            adapter.getGroup(grupoPosicao);
                    // Tipo 1 items update the filter one by one; a tipo 2 item selects or clears
                    // its whole group through selecionarDeselecionarTodosItens.
                    if (itemSelecionado.getTipo() == 1) {
                        //salvar no filtro
                        FiltroSimuladoQuestao filtroSimuladoQuestao = SimuladoJaAplicacao.getInstance().getFiltroSimuladoQuestao();
                        if (itemSelecionado.getId() > 0) {
                            //conteúdo
                            if (itemSelecionado.isSelecionado()) {
                                filtroSimuladoQuestao.removerItemFiltro("MATERIA_COM_CONTEUDO", itemSelecionado.getId());
                            } else {
                                filtroSimuladoQuestao.adicionarItemFiltro("MATERIA_COM_CONTEUDO", itemSelecionado.getId());
                            }
                        } else {
                            //matéria - sem conteúdo
                            if (itemSelecionado.isSelecionado()) {
                                filtroSimuladoQuestao.removerItemFiltro("MATERIA_SEM_CONTEUDO_NULO_TIPO", categoria.getId());
                            } else {
                                filtroSimuladoQuestao.adicionarItemFiltro("MATERIA_SEM_CONTEUDO_NULO_TIPO", categoria.getId());
                            }
                        }
                        SimuladoJaAplicacao.getInstance().setFiltroSimuladoQuestao(filtroSimuladoQuestao, getActivity());
                    } else if (itemSelecionado.getTipo() == 2) {
                        // selecionar desselecionar todos os filhos
                        selecionarDeselecionarTodosItens(categoria);
                    }

                    // The total is recounted after each click by adding getQuantidadeQuestoes of
                    // every selected item in list order. It is written when the loop reaches
                    // QUANTIDADE_QUESTOES, so it covers that group and the groups before it.
                    // Example: group 0 has selected items of 10 and 5 questions and group 1 is the
                    // quantity group, giving 15.
                    if (categorias != null) {
                        int qtdeTotalQuestoes = 0;
                        for (int i = 0; i < categorias.size(); i++) {
                            Materia catPai = categorias.get(i);
                            ArrayList<Conteudo> itensFiltro = catPai.getConteudos();
                            if (itensFiltro != null) {
                                for (int j = 0; j < itensFiltro.size(); j++) {
                                    Conteudo item = catPai.getConteudos().get(j);
                                    if (item.isSelecionado()) {
                                        qtdeTotalQuestoes += item.getQuantidadeQuestoes();
                                    }
                                }
                            }

                            if (catPai.getTipo().equals("QUANTIDADE_QUESTOES")) {
                                QuestaoQuantidade questaoQuantidade = catPai.getQuantidade();
                                if (questaoQuantidade != null) {
                                    questaoQuantidade.setQuantidadeTotalQuestoes(qtdeTotalQuestoes);
                                }
                                catPai.setQuantidade(questaoQuantidade);
                            }
                        }
                    }
                    // Redraws the rows with the new selection and total; returning true marks the
                    // click as handled.
                    adapter.notifyDataSetChanged();
                    return true;
                }

            });

            lyCarregando.setVisibility(View.GONE);
            // Set last, so start taps wait until the adapter and listeners are in place.
            isCarregadoLista = true;
        }

    }

    /**
     * Ads are handled only without the PRO upgrade and with gdprConsentimentoAceito set: the
     * footer banner is reloaded with its previous shown state, the fullscreen ad is loaded only if
     * none is held, then the footer ad is added.
     */
    @Override
    public void onResume() {
        super.onResume();

        boolean PossuiAtualizacaoPRO = SimuladoJaAplicacao.getInstance().isPossuiAtualizacaoPRO();
        if (!PossuiAtualizacaoPRO && SimuladoJaAplicacao.getInstance().gdprConsentimentoAceito) {
            SimuladoJaAplicacao.getInstance().recarregarExibirBannerRodape(SimuladoJaAplicacao.getInstance().bannerRodapeExibido);
            if(SimuladoJaAplicacao.getInstance().bannerFullscreen == null) {
                SimuladoJaAplicacao.getInstance().carregarBannerFullscreen(getActivity());
            }

            SimuladoJaAplicacao.getInstance().adicionarAnuncioRodape();
        }

        Log.i("Admob", "SimuladoNovoFiltroConteudoAba onResume");
    }

    @Override
    public  void onPause()
    {
        super.onPause();
        // Pause, stop and destroy all call removerAnuncio, so it can run several times in a row;
        // it checks only that the footer container is not null.
        removerAnuncio(null);
        Log.i("Admob","SimuladoNovoFiltroConteudoAba onPause");

    }
    @Override
    public void onStop()
    {
        super.onStop();
        Log.i("MenuAplicacao Admob", "SimuladoNovoFiltroConteudoAba onStop");
        removerAnuncio(null);
    }
    @Override
    public  void onDestroy()
    {
        super.onDestroy();
        Log.i("MenuAplicacao","SimuladoNovoFiltroConteudoAba onDestroy");
        removerAnuncio(null);
    }

    /**
     * Detaches the application's ad view from the footer container when that container exists; the
     * event argument is not read.
     */
    public void removerAnuncio(final Object event) {
        if(SimuladoJaAplicacao.getInstance().getLnRodapeAnuncioAplicacao() != null)
            SimuladoJaAplicacao.getInstance().getLnRodapeAnuncioAplicacao().removeView(SimuladoJaAplicacao.getInstance().getAdView());

        Log.i("Admob","removeu anuncios event - SimuladoNovoFiltroConteudoAba");
    }
}
