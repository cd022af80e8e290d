/*
 * Shows the filters for a new simulado as an expandable list of categories, and writes each
 * selection into the filter object shared through the SimuladoJaAplicacao singleton.
 * CarregandoTask builds the categories and the adapter in the background, then attaches the list
 * listeners on the UI thread. Expanding the "MATERIA" group starts CarregandoMateriasTask, which
 * refills that group's items. Both tasks clear isCarregadoLista while they run, so the floating
 * button ignores taps until loading ends. When tapped, the button checks the filter and shows a
 * dialog, opens the content-filter tab, or creates the active simulado and opens the questions
 * tab.
 */
package com.velreno.simuladoja_concursos.controllers;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.ExpandableListView.OnGroupExpandListener;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.velreno.simuladoja_concursos.R;
import com.velreno.simuladoja_concursos.aplicacao.SimuladoJaAplicacao;
import com.velreno.simuladoja_concursos.aplicacao.UtilitarioAplicacao;
import com.velreno.simuladoja_concursos.controllers.adapters.SimuladoFiltroAdapter;
import com.velreno.simuladoja_concursos.controllers.extras.DuracaoPickerDialog;
import com.velreno.simuladoja_concursos.models.business.ProvaQuestaoBus;
import com.velreno.simuladoja_concursos.models.business.SimuladoBus;
import com.velreno.simuladoja_concursos.models.entities.Alarme;
import com.velreno.simuladoja_concursos.models.entities.Duracao;
import com.velreno.simuladoja_concursos.models.entities.FiltroSimuladoQuestao;
import com.velreno.simuladoja_concursos.models.entities.QuestaoQuantidade;
import com.velreno.simuladoja_concursos.models.entities.Simulado;
import com.velreno.simuladoja_concursos.models.entities.SimuladoFiltroCategoria;
import com.velreno.simuladoja_concursos.models.entities.SimuladoFiltroItem;
import com.velreno.simuladoja_concursos.models.entities.SimuladoFiltroSelecionado;

import java.util.ArrayList;

/**
 * Tab fragment that swaps itself out of the host's aba_conteudo container. The floating button and
 * the footer it uses belong to the activity layout, not to this fragment's view.
 */
public class SimuladoNovoAba extends Fragment {

	private ExpandableListView lista;
	/**
	 * Null until CarregandoTask's background step finishes. Listeners and onActivityResult reach
	 * the shared category objects through it.
	 */
	private SimuladoFiltroAdapter adapter;

	private FirebaseAnalytics tracker;
    private FloatingActionButton fabIniciar;
	private LinearLayout lyCarregando;
	private LinearLayout lnRodape;
	/**
	 * False while a loading task runs and true after its onPostExecute. The start button does
	 * nothing while it is false.
	 */
	private boolean isCarregadoLista;
	/**
	 * Holds this fragment so the background task can hand it to the adapter, where `this` would
	 * mean the task.
	 */
	private Fragment fragment;

	public SimuladoNovoAba() {
		super();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Kept before anything starts CarregandoTask, because the task reads this field to build
		// the adapter.
		fragment = this;
		View view = inflater.inflate(R.layout.simulado_novo_aba, container,
				false);

		this.tracker = FirebaseAnalytics.getInstance(getActivity());
		fabIniciar = (FloatingActionButton) getActivity()
				.findViewById(R.id.fabIniciar);
		lnRodape = getActivity().findViewById(R.id.lnRodape);
		// The footer belongs to the activity layout and may be absent, so it is only shown when
		// found.
		if (lnRodape != null) {
			lnRodape.setVisibility(View.VISIBLE);
		}

		lista = view.findViewById(R.id.lista);
		lyCarregando = view.findViewById(R.id.lyCarregando);

		// Starts the asynchronous load. The list stays empty and the loading panel stays visible
		// until CarregandoTask.onPostExecute runs.
		this.carregarLista();

		fabIniciar.setVisibility(View.VISIBLE);
		fabIniciar.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				if (isCarregadoLista) {
					FiltroSimuladoQuestao filtro = SimuladoJaAplicacao
							.getInstance().getFiltroSimuladoQuestao();

					// Stores the current filter again through the singleton, with the activity as
					// context, before any check reads it.
					SimuladoJaAplicacao.getInstance().setFiltroSimuladoQuestao(
							filtro, getActivity());
					// If the access check fails, the tap ends here and no message is built.
					if (UtilitarioAplicacao.getInstance()
							.vericarAcessoSimulado(getActivity())) {
						ProvaQuestaoBus questaoBus = new ProvaQuestaoBus(
								getActivity());
						SimuladoFiltroSelecionado filtros = questaoBus
								.ObterFiltroSelecionado(filtro, false);

						// Builds a list of the missing filter labels. With labels N, B and O
						// missing and the connective string E, it goes ` "N"`, then ` "N" E "B"`,
						// then the earlier ` E ` becomes ` , ` and ` E "O"` is added, giving ` "N"
						// , "B" E "O"`. Only the last pair is ever joined by the connective.
						String camposSelecionar = "";
						if (!filtros.getPossuiNivel()) {
							camposSelecionar += " "
									+ "\""
									+ getActivity()
											.getString(
													R.string.mensagem_selecione_filtro_nivel)
									+ "\"";
						}

						if (!filtros.getPossuiBanca()) {
							if (camposSelecionar.length() == 0) {
								camposSelecionar += " "
										+ "\""
										+ getActivity()
												.getString(
														R.string.mensagem_selecione_filtro_banca)
										+ "\"";
							} else {
								camposSelecionar += " "
										+ getActivity().getString(
												R.string.mensagem_e)
										+ " "
										+ "\""
										+ getActivity()
												.getString(
														R.string.mensagem_selecione_filtro_banca)
										+ "\"";
							}
						}

						if (!filtros.getPossuiOrgao()) {
							if (camposSelecionar.length() == 0) {
								camposSelecionar += " "
										+ "\""
										+ getActivity()
												.getString(
														R.string.mensagem_selecione_filtro_orgao)
										+ "\"";
							} else {
								// Every connective already in the text becomes a comma before the
								// new label is added, so the connective stays only before the last
								// label.
								camposSelecionar = camposSelecionar.replace(
										" "
												+ getActivity().getString(
														R.string.mensagem_e)
												+ " ", " , ");
								camposSelecionar += " "
										+ getActivity().getString(
												R.string.mensagem_e)
										+ " "
										+ "\""
										+ getActivity()
												.getString(
														R.string.mensagem_selecione_filtro_orgao)
										+ "\"";
							}
						}

						if (!filtros.getPossuiCargo()) {
							if (camposSelecionar.length() == 0) {
								camposSelecionar += " "
										+ "\""
										+ getActivity()
												.getString(
														R.string.mensagem_selecione_filtro_cargo)
										+ "\"";
							} else {
								camposSelecionar = camposSelecionar.replace(
										" "
												+ getActivity().getString(
														R.string.mensagem_e)
												+ " ", " , ");
								camposSelecionar += " "
										+ getActivity().getString(
												R.string.mensagem_e)
										+ " "
										+ "\""
										+ getActivity()
												.getString(
														R.string.mensagem_selecione_filtro_cargo)
										+ "\"";
							}
						}

						if (!filtros.getPossuiAno()) {
							if (camposSelecionar.length() == 0) {
								camposSelecionar += " "
										+ "\""
										+ getActivity()
												.getString(
														R.string.mensagem_selecione_filtro_ano)
										+ "\"";
							} else {
								camposSelecionar = camposSelecionar.replace(
										" "
												+ getActivity().getString(
														R.string.mensagem_e)
												+ " ", " , ");
								camposSelecionar += " "
										+ getActivity().getString(
												R.string.mensagem_e)
										+ " "
										+ "\""
										+ getActivity()
												.getString(
														R.string.mensagem_selecione_filtro_ano)
										+ "\"";
							}
						}

						if (!filtros.getPossuiMateria()) {
							if (camposSelecionar.length() == 0) {
								camposSelecionar += " "
										+ "\""
										+ getActivity()
												.getString(
														R.string.mensagem_selecione_filtro_materia)
										+ "\"";
							} else {
								camposSelecionar = camposSelecionar.replace(
										" "
												+ getActivity().getString(
														R.string.mensagem_e)
												+ " ", " , ");
								camposSelecionar += " "
										+ getActivity().getString(
												R.string.mensagem_e)
										+ " "
										+ "\""
										+ getActivity()
												.getString(
														R.string.mensagem_selecione_filtro_materia)
										+ "\"";
							}
						}

						// Chooses one message, in priority order. With no labels missing and no
						// questions, it is the no-questions message. With no labels missing,
						// questions present, content mode off and a user quantity of 0, it asks
						// for a quantity. Otherwise, if labels are missing, it is the
						// select-filter prefix plus the label list. An empty message means the
						// filter may proceed.
						String mensagem = "";

						if (!(camposSelecionar.length() > 0)
								&& !filtros.getPossuiQuestoes()) {
							mensagem = getActivity()
									.getString(
											R.string.mensagem_selecione_filtro_sem_questoes);
						} else if (!(camposSelecionar.length() > 0)
								&& filtros.getPossuiQuestoes()
								&& !(filtro.getFiltrarPorConteudo())
								&& filtro.getQuantidadeDefinidaUsuario()==0) {
							mensagem = getActivity()
									.getString(
											R.string.mensagem_defina_quantidade_questao);
						} else {
							if (camposSelecionar.length() > 0) {
								mensagem = getActivity().getString(
										R.string.mensagem_selecione_filtro)
										+ camposSelecionar;
							}
						}

						if (mensagem.length() > 0) {
							AlertDialog.Builder builder = new AlertDialog.Builder(
									getActivity(),
									R.style.DialogMaterialTheme);
							builder.setMessage(mensagem).setPositiveButton(
									R.string.dialog_ok,
									new DialogInterface.OnClickListener() {
										// The OK button only closes the dialog, and the user stays
										// on this tab.
										public void onClick(
												DialogInterface dialog, int id) {
										}
									});
							AlertDialog dialog = builder.create();
							dialog.show();
						} else {
							// In content-filter mode no simulado is created here, and the
							// content-filter tab takes over the container.
							if (filtro.getFiltrarPorConteudo()) {
								// The button is hidden before the swap because it belongs to the
								// activity and would otherwise stay visible over the next tab.
								fabIniciar.setVisibility(View.GONE);
								getFragmentManager()
										.beginTransaction()
										.replace(R.id.aba_conteudo,
												new SimuladoNovoFiltroConteudoAba())
										.commit();

								FirebaseAnalytics tracker = FirebaseAnalytics
										.getInstance(getActivity());
								Bundle bundle = new Bundle();
								bundle.putString(
										FirebaseAnalytics.Param.ORIGIN,
										getString(R.string.menu_item_sim_novo));
								bundle.putString(
										FirebaseAnalytics.Param.DESTINATION,
										getString(R.string.menu_item_sim_novo_conteudo));
								tracker.logEvent(
										FirebaseAnalytics.Event.APP_OPEN,
										bundle);
							} else {

								fabIniciar.setVisibility(View.GONE);

								// Criar um novo simulado ativo
								SimuladoBus simuladoBus = new SimuladoBus(
										getActivity());
								// The new simulado must be set as active before the questions tab
								// is committed, since that tab takes the place of this one.
								Simulado simulado = simuladoBus.Novo(filtro);

								SimuladoJaAplicacao.getInstance()
										.setSimuladoAtivo(simulado);

								getFragmentManager()
										.beginTransaction()
										.replace(R.id.aba_conteudo,
												new SimuladoQuestoesAba())
										.commit();

								FirebaseAnalytics tracker = FirebaseAnalytics
										.getInstance(getActivity());
								Bundle bundle = new Bundle();
								bundle.putString(
										FirebaseAnalytics.Param.ORIGIN,
										getString(R.string.menu_item_sim_novo));
								bundle.putString(
										FirebaseAnalytics.Param.DESTINATION,
										getString(R.string.questoes_titulo));
								tracker.logEvent(
										FirebaseAnalytics.Event.APP_OPEN,
										bundle);

							}
						}
					} 
				}
			}
		});
		// Runs on every view creation, so the button animates each time the tab is shown.
		fabIniciar.startAnimation(UtilitarioAplicacao.getInstance().animacaoBotao);

		setHasOptionsMenu(true);
		getActivity().setTitle(getString(R.string.menu_item_sim_novo));
		return view;
	}

	/**
	 * Shows the loading panel and clears the ready flag before the task starts, so taps during
	 * loading are ignored.
	 */
	private void carregarLista() {
		isCarregadoLista = false;
		lyCarregando.setVisibility(View.VISIBLE);
		new CarregandoTask().execute();
	}

	/**
	 * Index of the "MATERIA" group, or -1 when it has not been expanded yet.
	 * CarregandoMateriasTask uses it to know which group to refill.
	 */
	private int categoriaMateriaPosicao = -1;

	/**
	 * Reloads only the subject items, using the current shared filter. The loading panel is not
	 * shown for this reload.
	 */
	private void carregarQuantidadeQuestoes() {
		isCarregadoLista = false;
		new CarregandoMateriasTask().execute();
	}

	private class CarregandoMateriasTask extends
			AsyncTask<Boolean, Integer, ArrayList<SimuladoFiltroItem>> {
		@Override
		protected ArrayList<SimuladoFiltroItem> doInBackground(
				Boolean... params) {
			// Stays null if the listing throws. The error is reported through
			// UtilitarioAplicacao.ocorreuErroTenteNovamente instead of an exception.
			ArrayList<SimuladoFiltroItem> itens = null;
			try {
				ProvaQuestaoBus questaoBus = new ProvaQuestaoBus(
						getActivity().getApplicationContext());
				itens = questaoBus
						.ListarFiltroMaterias(SimuladoJaAplicacao
								.getInstance().getFiltroSimuladoQuestao());
			} catch (Exception e) {
				UtilitarioAplicacao.ocorreuErroTenteNovamente = true;
			}
			return itens;
		}

		@Override
		protected void onPostExecute(ArrayList<SimuladoFiltroItem> result) {
			// Items go into the adapter only after a "MATERIA" group index has been recorded. The
			// listener records that index right after starting this task, on the UI thread, so the
			// index is already set when this method runs.
			if (adapter != null && categoriaMateriaPosicao != -1) {
				adapter.carregarItens(categoriaMateriaPosicao, result);
			}
			adapter.notifyDataSetChanged();
			isCarregadoLista = true;
		}
	}

	private class CarregandoTask extends
			AsyncTask<Boolean, Integer, ArrayList<SimuladoFiltroCategoria>> {
		@Override
		protected ArrayList<SimuladoFiltroCategoria> doInBackground(
				Boolean... params) {
			ArrayList<SimuladoFiltroCategoria> categorias = null;
			try {
				ProvaQuestaoBus questaoBus = new ProvaQuestaoBus(
						getActivity().getApplicationContext());
				// The categories come from the shared filter, so any selections already made are
				// reflected when the list is rebuilt.
				categorias = questaoBus.ListarFiltros(SimuladoJaAplicacao
						.getInstance().getFiltroSimuladoQuestao());

				// Adaptador para exibir a lista com as opções de filtro
				adapter = new SimuladoFiltroAdapter(categorias, getActivity(),
						fragment, getFragmentManager());
			} catch (Exception e) {
				UtilitarioAplicacao.ocorreuErroTenteNovamente = true;
				// Any failure, including one while building the adapter, makes the task return
				// null after setting the retry error flag.
				return null;
			}
			return categorias;
		}

		@Override
		protected void onPostExecute(
				final ArrayList<SimuladoFiltroCategoria> categorias) {

			lista.setAdapter(adapter);
			lista.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);

			// Opens again the groups whose categories are marked as expanded, which restores the
			// last open group.
			if (categorias != null) {
				for (int i = 0; i < categorias.size(); i++) {
					SimuladoFiltroCategoria categoria = categorias.get(i);
					if (categoria != null) {
						if (categoria.isExpandido()) {
							lista.expandGroup(i);
						}
					}
				}
			}

			// Makes the list an accordion, where opening one group closes the one opened before
			// it.
			lista.setOnGroupExpandListener(new OnGroupExpandListener() {
				// Set to -1 at first, so the first expansion looks up the open group from the
				// categories' expanded flags.
				int previousGroup = -1;

				@Override
				public void onGroupExpand(int groupPosition) {

					if (previousGroup == -1) {
						for (int i = 0; i < categorias.size(); i++) {
							SimuladoFiltroCategoria categoria = categorias
									.get(i);
							if (categoria.isExpandido()) {
								previousGroup = i;
								break;
							}
						}
					}

					if (previousGroup != -1) {
						if (groupPosition != previousGroup)
							lista.collapseGroup(previousGroup);
					}
					previousGroup = groupPosition;

					// Writes the expanded state back to the category objects, so a later rebuild
					// of the list opens the same group.
					for (int i = 0; i < categorias.size(); i++) {
						SimuladoFiltroCategoria categoria = (SimuladoFiltroCategoria) adapter
								.getGroup(i);
						if (i == groupPosition) {
							categoria.setIsExpandido(true);

							// Opening the subject group refreshes its items and their question
							// counts through CarregandoMateriasTask.
							if (categoria.getTipo().equals("MATERIA")) {
								carregarQuantidadeQuestoes();
								categoriaMateriaPosicao = i;
							}

						} else {
							categoria.setIsExpandido(false);
						}
					}
				}
			});

			lista.setOnChildClickListener(new OnChildClickListener() {
				@Override
				public boolean onChildClick(ExpandableListView parent, View v,
						int groupPosition, int childPosition, long id) {

					SimuladoFiltroItem item = (SimuladoFiltroItem) adapter
							.getChild(groupPosition, childPosition);
					SimuladoFiltroCategoria categoria = (SimuladoFiltroCategoria) adapter
							.getGroup(groupPosition);

					// Item type 1 is a single option and type 2 is the select-all row of the
					// category. Other types only trigger the total recount and refresh below.
					if (item.getTipo() == 1) {
						// atualizando filtros com a opção selecionada ou
						// desmarcada
						FiltroSimuladoQuestao filtro = SimuladoJaAplicacao
								.getInstance().getFiltroSimuladoQuestao();

						// The item's flag is flipped first, and the filter is then updated from
						// the new state. A now-selected item has its id and key removed from the
						// filter, and an unselected one has them added.
						item.setSelecionado(!item.isSelecionado());
						if (item.isSelecionado()) {
							filtro.removerItemFiltro(categoria.getTipo(),
									item.getId());
							filtro.removerItemFiltro(categoria.getTipo(),
									item.getChave());
						} else {
							filtro.adicionarItemFiltro(categoria.getTipo(),
									item.getId());
							filtro.adicionarItemFiltro(categoria.getTipo(),
									item.getChave());
						}

						// Atualizar o objeto de filtros do app
						SimuladoJaAplicacao.getInstance()
								.setFiltroSimuladoQuestao(filtro, getActivity());

					} else if (item.getTipo() == 2) {

						// Selecionar ou Desmarcar todos os itens da categoria
						selecionarDeselecionarTodosItens(categoria);
					}

					// For the subject group, the total is the sum of the question counts of the
					// selected items. For example, selected items with 10 and 25 questions give
					// 35. It is stored only when the category already has a quantity object.
					if ("MATERIA".equals(categoria.getTipo())) {												
							ArrayList<SimuladoFiltroItem> itens = categoria.getItens();
							if (itens != null) {
								int qtdQuestoes = 0;
								for (int i = 0; i < itens.size(); i++) {
									if (itens.get(i).isSelecionado()){
										qtdQuestoes += itens.get(i).getQuantidadeQuestoes();
									}
								}
								QuestaoQuantidade quantidade = categoria.getQuantidade();
								if (quantidade != null) {
									quantidade.setQuantidadeTotalQuestoes(qtdQuestoes);
								}
								categoria.setQuantidade(quantidade);
							}
					}
					
					adapter.notifyDataSetChanged();

					// Returning true marks the click as handled, so the list does not apply its
					// own child-click handling.
					return true;
				}
			});

			// The loading panel is hidden and taps are enabled only after the adapter and all
			// listeners are in place.
			lyCarregando.setVisibility(View.GONE);
			isCarregadoLista = true;
		}
	}

	/**
	 * If every item in the category is already selected, all of them become unselected, and
	 * otherwise all become selected. The filter is then saved through the singleton once, after
	 * the loop.
	 */
	public void selecionarDeselecionarTodosItens(
			SimuladoFiltroCategoria categoria) {
		if (categoria != null) {
			FiltroSimuladoQuestao filtro = SimuladoJaAplicacao.getInstance()
					.getFiltroSimuladoQuestao();
			boolean todosItensEstaoSelecionados = categoria
					.todosItensEstaoSelecionados();

			if (categoria != null) {
				if (categoria.getItens() != null) {
					for (int j = 0; j < categoria.getItens().size(); j++) {
						SimuladoFiltroItem itemFiltro = categoria.getItens()
								.get(j);
						if (itemFiltro != null) {
							itemFiltro.setSelecionado(!todosItensEstaoSelecionados);
						}

						// The select-all row (type 2) gets the same selected flag, but its id and
						// key never go into the filter.
						if (itemFiltro.getTipo() != 2) {
							if (itemFiltro.isSelecionado()) {
								filtro.removerItemFiltro(categoria.getTipo(),
										itemFiltro.getId());
								filtro.removerItemFiltro(categoria.getTipo(),
										itemFiltro.getChave());
							} else {
								filtro.adicionarItemFiltro(categoria.getTipo(),
										itemFiltro.getId());
								filtro.adicionarItemFiltro(categoria.getTipo(),
										itemFiltro.getChave());
							}
						}
					}
					// Atualizar o objeto de filtros do app
					SimuladoJaAplicacao
							.getInstance()
							.setFiltroSimuladoQuestao(filtro, getActivity());
				}

			}
		}
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// Clearing the menu before the superclass call leaves this tab with no options menu items.
		menu.clear();
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Retorno do seletor de duração do alarme
		if (requestCode == 3
				&& resultCode == Activity.RESULT_OK) {			
            Duracao duracao = (Duracao) data
					.getSerializableExtra(DuracaoPickerDialog.DURACAO);

			// Puts the chosen duration into the first "ALARME" category found and stops the search
			// there. If that category has no alarm, nothing is changed.
			int total = adapter.getGroupCount();
			SimuladoFiltroCategoria categoria;
			for (int i = 0; i < total; i++) {
				categoria = (SimuladoFiltroCategoria) adapter.getGroup(i);
				if (categoria != null) {
					if (categoria.getTipo().equals("ALARME")) {
						Alarme alarme = categoria.getAlarme();
						if (alarme != null) {
							alarme.setDuracaoParaDisparar(duracao);
							categoria.setAlarme(alarme);
							adapter.notifyDataSetChanged();
						}
						break;
					}
				}
			}

		}
	}

	@Override
	public void onResume() {
		super.onResume();

		// Ads are set up only when the PRO update is absent and the GDPR consent flag is set. The
		// fullscreen banner is loaded only when the singleton does not already hold one.
		if ((!SimuladoJaAplicacao.getInstance().isPossuiAtualizacaoPRO())
				&& SimuladoJaAplicacao.getInstance().gdprConsentimentoAceito) {

			SimuladoJaAplicacao.getInstance().recarregarExibirBannerRodape(
					SimuladoJaAplicacao.getInstance().bannerRodapeExibido);

			if(SimuladoJaAplicacao.getInstance().bannerFullscreen == null){
				SimuladoJaAplicacao.getInstance().carregarBannerFullscreen(getActivity());
			}			
			SimuladoJaAplicacao.getInstance().adicionarAnuncioRodape();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// The ad view is detached in onPause, onStop and onDestroy, so the shared footer does not
		// keep it attached once this tab leaves the foreground.
		removerAnuncio(null);
		Log.i("Admob", "SimuladoNovoAba onPause");
	}

	@Override
	public void onStop() {
		super.onStop();
		Log.i("MenuAplicacao Admob", "SimuladoNovoAba onStop");
		removerAnuncio(null);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.i("MenuAplicacao", "SimuladoNovoAba onDestroy");
		removerAnuncio(null);
	}

	public void removerAnuncio(Object o) {

		// Removing the view is skipped when the singleton has no footer layout. The log line is
		// written in every case.
		if (SimuladoJaAplicacao.getInstance().getLnRodapeAnuncioAplicacao() != null) {
			SimuladoJaAplicacao.getInstance().getLnRodapeAnuncioAplicacao()
					.removeView(SimuladoJaAplicacao.getInstance().getAdView());
		}

		Log.i("Admob", "removeu anuncios event - SimuladoNovoAba");
	}
}
