/*
 * Drives an expandable list of filter categories for setting up a practice test. Each group row
 * shows a category title, an icon and an expand arrow. Each child row shows one item in one of
 * three forms: a plain selectable entry, a "select all" row, or a settings row for question count
 * or alarm. addItem and carregarItens change the category list in place, and the view methods read
 * that list again on every bind. Settings rows write the user's choices back into the category
 * objects and into the FiltroSimuladoQuestao held by SimuladoJaAplicacao, then call
 * notifyDataSetChanged so rows are drawn again with the new visibility.
 */
package com.velreno.simuladoja_concursos.controllers.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.velreno.simuladoja_concursos.R;
import com.velreno.simuladoja_concursos.aplicacao.SimuladoJaAplicacao;
import com.velreno.simuladoja_concursos.aplicacao.SimuladoJaConfiguracao;
import com.velreno.simuladoja_concursos.controllers.extras.DuracaoPickerDialog;
import com.velreno.simuladoja_concursos.models.entities.Alarme;
import com.velreno.simuladoja_concursos.models.entities.FiltroSimuladoQuestao;
import com.velreno.simuladoja_concursos.models.entities.QuestaoQuantidade;
import com.velreno.simuladoja_concursos.models.entities.SimuladoFiltroCategoria;
import com.velreno.simuladoja_concursos.models.entities.SimuladoFiltroItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Group and child rows reuse their views through tag-stored holder objects, so every bind must set
 * each visibility and state it depends on; a recycled view would otherwise keep the previous row's
 * settings.
 */
public class SimuladoFiltroAdapter extends BaseExpandableListAdapter {
	
    private Context context;
    /**
     * The constructor keeps the caller's list reference rather than copying it, so addItem and
     * carregarItens also change the caller's list.
     */
    private List<SimuladoFiltroCategoria> categorias; // list of groups for expandable list view
    private LayoutInflater inflater;
	private FragmentManager fragmentManager;
	private Fragment fragment;

    public SimuladoFiltroAdapter(List<SimuladoFiltroCategoria> categorias, Context context, Fragment fragment, FragmentManager supportFragmentManager) {
    	this.categorias = categorias;
    	this.context = context;
    	this.fragment = fragment;
    	this.fragmentManager = supportFragmentManager;
    	// Inflater used for child rows; getGroupView fetches its own from the context instead.
    	this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * contains and indexOf use SimuladoFiltroCategoria.equals, so if an equal category is already
     * present the item goes into that existing instance, not the one passed in. The list is not
     * refreshed here; a caller must trigger notifyDataSetChanged to see the new item.
     */
    public void addItem(SimuladoFiltroItem item, SimuladoFiltroCategoria categoria) {
    	// adiciona categoria ainda n existe na lista
    	if(!categorias.contains(categoria)) {
    		categorias.add(categoria);
    	}
    	// adiciona item na categoria especificada
    	int idx = categorias.indexOf(categoria);
    	ArrayList<SimuladoFiltroItem> itens = categorias.get(idx).getItens();
    	itens.add(item);
    	categorias.get(idx).setItens(itens);
    }
    
    /**
     * idxInCategoria indexes the categorias list, and List.get throws for an index outside it; the
     * null checks only cover a null element at a valid index.
     */
    public void carregarItens(int idxInCategoria, ArrayList<SimuladoFiltroItem> itens) {
    	if(categorias.get(idxInCategoria) != null) {
    		SimuladoFiltroCategoria categoria = categorias.get(idxInCategoria);
    		if(categoria != null) {
        		// se for categoria Materias calcula a quantidade de questoes
        		if(categoria.getTipo().equals("MATERIA")) {
        			// Only selected items count toward the total. For example, items with 10
        			// (selected), 5 (unselected) and 7 (selected) questions give totalQuestoes 17.
        			int totalQuestoes = 0;
        			for(int x = 0; x < itens.size(); x++) {
        				if(itens.get(x).isSelecionado()) {
        					totalQuestoes = totalQuestoes + itens.get(x).getQuantidadeQuestoes();
        				}
        			}
        			QuestaoQuantidade quantidade = categoria.getQuantidade();
        			// If the category has no QuestaoQuantidade, the computed total is dropped and
        			// only the items are replaced.
        			if(quantidade != null) {
        				quantidade.setQuantidadeTotalQuestoes(totalQuestoes);
        			}
        			// recarrega dados
        			categoria.setQuantidade(quantidade);
        		}
        		// recarrega itens
        		categoria.setItens(itens);
    		}
    	}
    }
    
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return categorias.get(groupPosition).getItens().get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Ids are plain positions, which matches hasStableIds returning false.
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		SimuladoFiltroItemView holder;
		final SimuladoFiltroItem item = (SimuladoFiltroItem) getChild(groupPosition, childPosition);
		final SimuladoFiltroItemView thisHolder;
		if(convertView == null) {
			// prepara layout do item e do filtro
			convertView = inflater.inflate(R.layout.simulado_filtro_item_adapter, null);
			holder = new SimuladoFiltroItemView();
			convertView.setTag(holder);
			
			// obtem referencias dos objetos de tela
			holder.tvTitulo = convertView.findViewById(R.id.tvTitulo);
			holder.ckSelecionado = convertView.findViewById(R.id.ckSelecionado);
			holder.rlConfigMaterias = convertView.findViewById(R.id.rlConfigMaterias);
			holder.rlConfigAlarme = convertView.findViewById(R.id.rlConfigAlarme);
			holder.rlSelecao = convertView.findViewById(R.id.rlSelecao);
			holder.swEspecificarPorMateria = convertView.findViewById(R.id.swEspecificarPorMateria);
			holder.swFiltrarConteudos = convertView.findViewById(R.id.swFiltrarConteudos);
			holder.rlMsgFiltrarConteudos = convertView.findViewById(R.id.rlMsgFiltrarConteudos);
			holder.rlSelecionarTudo = convertView.findViewById(R.id.rlSelecionarTudo);
			holder.ckSelecionarTudo = convertView.findViewById(R.id.ckSelecionarTudo);
			holder.lblQuantidadeQuestoes = convertView.findViewById(R.id.lblQuantidadeQuestoes);
			holder.rlQuantidadeQuestoes = convertView.findViewById(R.id.rlQuantidadeQuestoes);
			holder.sbQuantidadeQuestoes = convertView.findViewById(R.id.sbQuantidadeQuestoes);				// quantidade maxima / quantidade definida usuario
			holder.tvTotalQuestoes = convertView.findViewById(R.id.tvTotalQuestoes);
			holder.tvQuantidadeQuestoes = convertView.findViewById(R.id.tvQuantidadeQuestoes);
			holder.tvQuantidadeQuestoesInicial = convertView.findViewById(R.id.tvQuantidadeQuestoesInicial);
			holder.etQuantidade = convertView.findViewById(R.id.etQuantidade);
			holder.spAlarme = convertView.findViewById(R.id.spAlarme);
			holder.swLigarAlarme = convertView.findViewById(R.id.swLigarAlarme);
			holder.lblAlarmeManual = convertView.findViewById(R.id.lblAlarmeManual);
			holder.btnAlarmeManualDuracao = convertView.findViewById(R.id.btnAlarmeManualDuracao);
			holder.rlEspaco = convertView.findViewById(R.id.rlEspaco);

			holder.etQuantidade.setClickable(true);
			holder.etQuantidade.setFocusable(true);

			
		}
		else {
			holder = (SimuladoFiltroItemView) convertView.getTag();
		}
		holder.tvTitulo.setText(item.getTexto());
		if(item.isSelecionado()) {
			holder.ckSelecionado.setChecked(true);
		}
		else {
			holder.ckSelecionado.setChecked(false);
		}
		// Manual-alarm controls are hidden on every bind; only the ALARME branch below shows them
		// again, when the stored or chosen duration is the manual option.
		holder.lblAlarmeManual.setVisibility(View.GONE);
		holder.btnAlarmeManualDuracao.setVisibility(View.GONE);
		
		final SimuladoFiltroCategoria categoria = (SimuladoFiltroCategoria) getGroup(groupPosition);
		thisHolder = holder;
		// tipo 2: item "selecionar tudo"; tipo 3: item de configuracao da categoria
		if(item.getTipo() == 2) {
			thisHolder.rlSelecionarTudo.setVisibility(View.VISIBLE);
			// The checkbox mirrors the category's all-selected state and is made non-interactive,
			// so it only displays that state.
			boolean selecionados = categoria.todosItensEstaoSelecionados();
			thisHolder.ckSelecionarTudo.setChecked(selecionados);
			thisHolder.ckSelecionarTudo.setFocusable(false);
			thisHolder.ckSelecionarTudo.setClickable(false);
			// The row's final clickability is set again by the category check near the end of this
			// method, which runs for every item type.
			convertView.setClickable(false);
			thisHolder.rlSelecao.setVisibility(View.GONE);
			thisHolder.rlConfigAlarme.setVisibility(View.GONE);
			thisHolder.rlConfigMaterias.setVisibility(View.GONE);
		}
		else if(item.getTipo() == 3) {
			// esconde a selecao "selecionar tudo"
			thisHolder.rlSelecionarTudo.setVisibility(View.GONE);

			// mostra a configuracao especifica para a categoria
			if (categoria.getTipo().equals("MATERIA")) {
				thisHolder.rlConfigMaterias.setVisibility(View.VISIBLE);
				thisHolder.rlSelecao.setVisibility(View.GONE);
				thisHolder.rlConfigAlarme.setVisibility(View.GONE);
				
				// pega o filtro selecionado
				final FiltroSimuladoQuestao fsq = SimuladoJaAplicacao.getInstance().getFiltroSimuladoQuestao();

				// ajusta o valor da seekbar de acordo com a quantidade definida e a quantidade padrao/maxima
				int quantidadeDefinida = fsq.getQuantidadeDefinidaUsuario();
				// Clamp the user's count to the category maximum. For example, a maximum of 40
				// with 50 stored gives 40. A stored 0 means unset and falls back to the default,
				// which is also capped at the maximum.
				if(quantidadeDefinida > categoria.getQuantidade().getQuantidadeMaxima()) {
					quantidadeDefinida = categoria.getQuantidade().getQuantidadeMaxima();
				}
				else if(quantidadeDefinida == 0) {
					// quantidade padrao
					SimuladoJaConfiguracao.getInstance();
					quantidadeDefinida = SimuladoJaConfiguracao.QUESTOES_QUANTIDADE_PADRAO;
					// se a quantidade padrao for maior que a quantidade maxima de questoes no banco usar a maxima
					if(quantidadeDefinida >= categoria.getQuantidade().getQuantidadeMaxima()) {
						quantidadeDefinida = categoria.getQuantidade().getQuantidadeMaxima();
					}
				}
				// Binding writes the clamped value back, so drawing this row can change the shared
				// filter.
				fsq.setQuantidadeDefinidaUsuario(quantidadeDefinida);
				// The maximum is set before the progress because SeekBar clamps progress to the
				// current maximum; the reverse order could cut the value to a stale maximum.
				thisHolder.sbQuantidadeQuestoes.setMax(categoria.getQuantidade().getQuantidadeMaxima());
				thisHolder.sbQuantidadeQuestoes.setProgress(quantidadeDefinida);

				// ajusta textos de total de questoes e da quantidade inicial
				String strQtdTotal = context.getResources().getQuantityString(R.plurals.simulado_novo_qtdquestoestotal, categoria.getQuantidade().getQuantidadeTotalQuestoes(), categoria.getQuantidade().getQuantidadeTotalQuestoes() );
				thisHolder.tvTotalQuestoes.setText(strQtdTotal);
				thisHolder.tvQuantidadeQuestoesInicial.setText(String.valueOf(quantidadeDefinida));
				thisHolder.tvQuantidadeQuestoes.setVisibility(View.GONE);
				
				// listener para a quantidade especifica por materia
				thisHolder.swEspecificarPorMateria.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						// altera selecao especificar por materia
						QuestaoQuantidade qtd = categoria.getQuantidade();
						qtd.setEspecificarPorMateria(isChecked);
						categoria.setQuantidade(qtd);
						notifyDataSetChanged();
					}
				});
				
				// condiciona exibicao da parte da quantidade especifica de acordo com a selecao do switch
				thisHolder.swEspecificarPorMateria.setChecked(categoria.getQuantidade().isEspecificarPorMateria());
				
				// listener para alterar o know de filtrar pro conteudo
				thisHolder.swFiltrarConteudos.setOnCheckedChangeListener(new SwitchCompat.OnCheckedChangeListener() {
            		@Override
            		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            			// altera selecao filtrar por contedudo
            			SimuladoJaAplicacao.getInstance().getFiltroSimuladoQuestao().setFiltrarPorConteudo(isChecked);
                		notifyDataSetChanged();
            		}
            	});
        			
				// condiciona a exibicao da parte da quantidade definida de acordo com a selecao do switch
				thisHolder.swFiltrarConteudos.setTypeface(null, Typeface.BOLD);
				// Filtering by content hides the count controls and shows the explanatory message
				// instead.
				if(fsq.getFiltrarPorConteudo()) {
					thisHolder.swFiltrarConteudos.setChecked(true);
					thisHolder.rlMsgFiltrarConteudos.setVisibility(View.VISIBLE);
					thisHolder.rlQuantidadeQuestoes.setVisibility(View.GONE);
					thisHolder.lblQuantidadeQuestoes.setVisibility(View.GONE);
				}
				else {
					thisHolder.swFiltrarConteudos.setChecked(false);
					thisHolder.rlMsgFiltrarConteudos.setVisibility(View.GONE);
					thisHolder.rlQuantidadeQuestoes.setVisibility(View.VISIBLE);
					thisHolder.lblQuantidadeQuestoes.setVisibility(View.VISIBLE);
				}

				// recupera o valor e exibe quando move o scroll da seekbar
				thisHolder.sbQuantidadeQuestoes.setOnTouchListener(new View.OnTouchListener() {
		            @Override
		            public boolean onTouch(View v, MotionEvent event) {

		        		thisHolder.tvQuantidadeQuestoesInicial.setVisibility(View.INVISIBLE);
		        		thisHolder.tvQuantidadeQuestoes.setVisibility(View.VISIBLE);
		            	
		            	// Down, up and move events all reposition the floating label the same way;
		            	// other actions only toggle the two labels.
		            	if(event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_UP){
		    				mostrarValorSeekBar(thisHolder.sbQuantidadeQuestoes, thisHolder.tvQuantidadeQuestoes, (int) event.getX(), thisHolder.tvQuantidadeQuestoes.getTop());
		            	}
		            	if(event.getAction() == MotionEvent.ACTION_MOVE) {
		            		mostrarValorSeekBar(thisHolder.sbQuantidadeQuestoes, thisHolder.tvQuantidadeQuestoes, (int) event.getX(), thisHolder.tvQuantidadeQuestoes.getTop());
		    			}
		                return false;
		            }
		        });
        		
        		// Progress is saved on every change, whether from the user or from setProgress,
        		// because fromUser is not checked.
        		thisHolder.sbQuantidadeQuestoes.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

        			@Override
        			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        				// The floating label's text follows the SeekBar's own progress rather than
        				// the callback argument; the two hold the same value here.
        				thisHolder.tvQuantidadeQuestoes.setText("" + thisHolder.sbQuantidadeQuestoes.getProgress());
        				// guarda a quantidade definida pelo usuario
                    	SimuladoJaAplicacao.getInstance().getFiltroSimuladoQuestao().setQuantidadeDefinidaUsuario(thisHolder.sbQuantidadeQuestoes.getProgress());
        			}

        			@Override
        			public void onStartTrackingTouch(SeekBar seekBar) {
        			}

        			@Override
        			public void onStopTrackingTouch(SeekBar seekBar) {
        			}
        		});
        		
				// Per-subject quantities replace the single count slider. The floating label
				// starts hidden in both branches and appears only once the SeekBar is touched.
				if(categoria.getQuantidade().isEspecificarPorMateria()) {
					thisHolder.sbQuantidadeQuestoes.setVisibility(View.GONE);
					thisHolder.tvQuantidadeQuestoesInicial.setVisibility(View.GONE);
					thisHolder.tvQuantidadeQuestoes.setVisibility(View.GONE);
				}
				else {
					thisHolder.sbQuantidadeQuestoes.setVisibility(View.VISIBLE);
					thisHolder.tvQuantidadeQuestoesInicial.setVisibility(View.VISIBLE);
					thisHolder.tvQuantidadeQuestoes.setVisibility(View.GONE);
				}
			}
			else if("ALARME".equals(categoria.getTipo())) {
				thisHolder.rlConfigAlarme.setVisibility(View.VISIBLE);
				thisHolder.rlConfigMaterias.setVisibility(View.GONE);
				thisHolder.rlSelecao.setVisibility(View.GONE);
				
				// prepara o spinner de alarme
				ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(context, R.array.simulado_novo_alarmes, android.R.layout.simple_spinner_item);
				adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				
				// The switch state comes from the category's alarm; its listener writes changes
				// back to that alarm and refreshes.
				thisHolder.swLigarAlarme.setChecked(categoria.getAlarme().isLigado());
				thisHolder.swLigarAlarme.setOnCheckedChangeListener(new SwitchCompat.OnCheckedChangeListener() {
            		@Override
            		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            			// liga ou desliga o alarme
            			Alarme alarme = categoria.getAlarme();
            			alarme.setIsLigado(isChecked);
            			categoria.setAlarme(alarme);
            			notifyDataSetChanged();
            		}
            	});
        			

				// ajusta o valor default selecionado
				String[] itensAlarme = context.getResources().getStringArray(R.array.simulado_novo_alarmes);
				// A stored duration equal to the manual label shows the manual label and duration
				// button.
				if(categoria.getAlarme().getDuracaoTexto().equals(context.getString(R.string.alarme_manual))) {
					thisHolder.lblAlarmeManual.setVisibility(View.VISIBLE);
					thisHolder.btnAlarmeManualDuracao.setVisibility(View.VISIBLE);
				}
				
				// escreve a duracao selecionada
				thisHolder.btnAlarmeManualDuracao.setText(categoria.getAlarme().getDuracaoParaDisparar().toStringHMS());
				
				// listener para o botao da duracao manual do alarme
				thisHolder.btnAlarmeManualDuracao.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						
						DialogFragment newFragment = new DuracaoPickerDialog();
						Bundle bundle = new Bundle();
						bundle.putInt(DuracaoPickerDialog.DURACAO_HORA, categoria.getAlarme().getDuracaoParaDisparar().getHora());
						bundle.putInt(DuracaoPickerDialog.DURACAO_MINUTO, categoria.getAlarme().getDuracaoParaDisparar().getMinuto());
						bundle.putInt(DuracaoPickerDialog.DURACAO_SEGUNDO, categoria.getAlarme().getDuracaoParaDisparar().getSegundo());
						newFragment.setArguments(bundle);
						newFragment.setCancelable(true);
						newFragment.setTargetFragment(fragment, 3);
						newFragment.show(fragmentManager, "duracaoPicker");
					}
					
				});

				thisHolder.spAlarme.setAdapter(adapter);
				// Each selection stores the chosen text as the alarm's duration text. Choosing the
				// manual option reveals the manual controls; other choices do not hide them here,
				// but the next bind does.
				thisHolder.spAlarme.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
	        		@Override
	        		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
	        			// verifica se a selecao foi manual
	        			String dur = (String) parent.getItemAtPosition(position);
            			Alarme alarme = categoria.getAlarme();
            			alarme.setDuracaoTexto(dur);
        				categoria.setAlarme(alarme);
	        			if(dur.equals(context.getString(R.string.alarme_manual))) {
	        				thisHolder.lblAlarmeManual.setVisibility(View.VISIBLE);
	        				thisHolder.btnAlarmeManualDuracao.setVisibility(View.VISIBLE);
	        			}
	        		}
	        		@Override
	        		public void onNothingSelected(AdapterView<?> parent) {
	        		}
        		});
        		// Selects the spinner entry whose text matches the stored duration. An empty text
        		// or a text with no match leaves the selection unchanged.
        		if(categoria.getAlarme().getDuracaoTexto().length() > 0) {
        			for(int idx = 0; idx < itensAlarme.length; idx++) {
        				if(itensAlarme[idx].equals(categoria.getAlarme().getDuracaoTexto())) {
        					thisHolder.spAlarme.setSelection(idx);
        					break;
        				}
        			}
        		}
        		
        		// With the alarm off, the spinner and manual button are disabled and dimmed to 40%
        		// opacity; the on/off switch stays usable.
        		thisHolder.spAlarme.setEnabled(categoria.getAlarme().isLigado());
        		thisHolder.spAlarme.setAlpha(categoria.getAlarme().isLigado() ? 1.0f : 0.4f);

        		thisHolder.btnAlarmeManualDuracao.setEnabled(categoria.getAlarme().isLigado());
        		thisHolder.btnAlarmeManualDuracao.setAlpha(categoria.getAlarme().isLigado() == false ? 0.4f : 1.0f);
			}
			else {
				thisHolder.rlConfigAlarme.setVisibility(View.GONE);
				thisHolder.rlConfigMaterias.setVisibility(View.GONE);
			}

		}
		else {
			// Ordinary items show only the selection area.
			thisHolder.rlSelecionarTudo.setVisibility(View.GONE);
			thisHolder.rlConfigAlarme.setVisibility(View.GONE);
			thisHolder.rlConfigMaterias.setVisibility(View.GONE);
			thisHolder.rlSelecao.setVisibility(View.VISIBLE);
		}



		// This runs for every item type. Only in MATERIA with per-subject quantities do the
		// quantity field, checkbox and row become interactive; otherwise all three are hidden or
		// disabled.
		if("MATERIA".equals(categoria.getTipo()) && categoria.getQuantidade().isEspecificarPorMateria()) {
			holder.etQuantidade.setVisibility(View.VISIBLE);
			holder.ckSelecionado.setFocusable(true);
			holder.ckSelecionado.setClickable(true);
			convertView.setClickable(true);
		}
		else {
			holder.etQuantidade.setVisibility(View.GONE);
			holder.ckSelecionado.setFocusable(false);
			holder.ckSelecionado.setClickable(false);
			convertView.setClickable(false);
		}
		// A spacer follows the item flagged as last.
		if(item.isUltimoItem()) {
			holder.rlEspaco.setVisibility(View.VISIBLE);
		}
		else {
			holder.rlEspaco.setVisibility(View.GONE);
		}
		return convertView;
	}

	/**
	 * Moves the floating label to the touch point and shows the current progress. Touches at or
	 * beyond either edge (x ≤ 0 or x ≥ width) leave it unchanged. The touch listener runs before
	 * the SeekBar handles the event, so the text may show the value from before this event until
	 * onProgressChanged updates it.
	 */
	private void mostrarValorSeekBar(SeekBar seekBar, TextView tvQuantidade, int x, int y) {
		if(x > 0 && x < seekBar.getWidth()) {
			tvQuantidade.setLayoutParams(new AbsoluteLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, x, y));
			tvQuantidade.setText("" + seekBar.getProgress());
		}
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Includes the special "select all" and settings items, since they are stored in the same
		// list as ordinary items.
		return categorias.get(groupPosition).getItens().size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return categorias.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return categorias.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		SimuladoFiltroCategoria categoria = (SimuladoFiltroCategoria) getGroup(groupPosition);
		SimuladoFiltroCategoriaView holder;
		if(convertView == null) {
			// prepara layout do item e do filtro
			LayoutInflater categoriaInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = categoriaInflater.inflate(R.layout.simulado_filtro_categoria_adapter, null);
			holder = new SimuladoFiltroCategoriaView();
			convertView.setTag(holder);
			
			// obtem referencias dos objetos de tela
			holder.tvTitulo = convertView.findViewById(R.id.tvTitulo);
			holder.imgTitulo = convertView.findViewById(R.id.imgTitulo);
			holder.imgSetaCima = convertView.findViewById(R.id.imgSetaCima);
			holder.imgSetaBaixo = convertView.findViewById(R.id.imgSetaBaixo);
			holder.rlEspaco = convertView.findViewById(R.id.rlEspaco);
		}
		else {
			holder = (SimuladoFiltroCategoriaView) convertView.getTag();
		}
		// recupera dados e exibe nos objetos
		holder.tvTitulo.setText(categoria.getTitulo());
		// The icon is a drawable resource id held by the category.
		Drawable icon = context.getResources().getDrawable(categoria.getIcone());
		holder.imgTitulo.setImageDrawable(icon);
		// The up arrow is shown when the group is expanded, the down arrow when it is collapsed.
		if(isExpanded) {
			holder.imgSetaCima.setVisibility(View.VISIBLE);
			holder.imgSetaBaixo.setVisibility(View.GONE);
		}
		else {
			holder.imgSetaCima.setVisibility(View.GONE);
			holder.imgSetaBaixo.setVisibility(View.VISIBLE);
		}
		// The bottom spacer appears only under the last category when it is collapsed.
		if(categoria.isUltimaCategoria() && !isExpanded) {
			holder.rlEspaco.setVisibility(View.VISIBLE);
		}
		else {
			holder.rlEspaco.setVisibility(View.GONE);
		}
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		// Positions serve as ids, so ids change whenever categories or items are added or
		// reordered.
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Every child reports itself selectable; per-row clickability is controlled in
		// getChildView instead.
		return true;
	}
	
		
	/*
	 * View de Grupo (Categoria)
	 */
	class SimuladoFiltroCategoriaView {
		/**
		 * Spacer shown only under the last, collapsed category.
		 */
		RelativeLayout rlEspaco;
		TextView tvTitulo;
		ImageView imgTitulo;
		ImageView imgSetaCima;
		ImageView imgSetaBaixo;
	}

	/*
	 * View de Item Filho (Item)
	 */
	class SimuladoFiltroItemView {
		/**
		 * The holder keeps every view a child row can show, because one inflated layout serves
		 * plain, select-all and settings items, and the bind switches their visibility.
		 */
		TextView tvTitulo;
		CheckBox ckSelecionado;
		RelativeLayout rlSelecao;
		RelativeLayout rlEspaco;
		RelativeLayout rlConfigMaterias;
		RelativeLayout rlConfigAlarme;
		SwitchCompat swEspecificarPorMateria;
		
		SwitchCompat swFiltrarConteudos;
		RelativeLayout rlMsgFiltrarConteudos;
		RelativeLayout rlSelecionarTudo;
		CheckBox ckSelecionarTudo;
		TextView lblQuantidadeQuestoes;
		RelativeLayout rlQuantidadeQuestoes;
		SeekBar sbQuantidadeQuestoes;
		TextView tvTotalQuestoes;
		TextView tvQuantidadeQuestoes;
		TextView tvQuantidadeQuestoesInicial;
		EditText etQuantidade;
		Spinner spAlarme;
		SwitchCompat swLigarAlarme;
		TextView lblAlarmeManual;
		Button btnAlarmeManualDuracao;
	}
}
