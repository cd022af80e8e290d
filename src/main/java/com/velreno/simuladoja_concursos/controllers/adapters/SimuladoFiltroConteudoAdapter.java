/*
 * Feeds an expandable list of quiz-filter options. Each group is a Materia from the categorias
 * list, and each child is one of that Materia's Conteudo entries. getGroupView draws a subject
 * header with its icon and expand arrows. getChildView reuses rows through a view holder and
 * switches their sections by the child's tipo and the subject's tipo. A tipo-3 child under a
 * QUANTIDADE_QUESTOES subject shows a seek bar that reads and writes the question count kept in
 * the FiltroSimuladoQuestao from SimuladoJaAplicacao, so that count is application-wide state.
 * addItem and carregarItens change the lists in place but never call the adapter's notify methods,
 * so the caller must do that.
 */
package com.velreno.simuladoja_concursos.controllers.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.velreno.simuladoja_concursos.R;
import com.velreno.simuladoja_concursos.aplicacao.SimuladoJaAplicacao;
import com.velreno.simuladoja_concursos.aplicacao.SimuladoJaConfiguracao;
import com.velreno.simuladoja_concursos.models.entities.Conteudo;
import com.velreno.simuladoja_concursos.models.entities.FiltroSimuladoQuestao;
import com.velreno.simuladoja_concursos.models.entities.Materia;

import java.util.ArrayList;
import java.util.List;

public class SimuladoFiltroConteudoAdapter extends BaseExpandableListAdapter {

    //Lista com os tópicos pais
    private List<Materia> categorias;
    /**
     * Used to get the inflater and, in both view methods, to reach resources for strings, plurals
     * and drawables.
     */
    private Context context;
    private LayoutInflater inflater;
    private Fragment fragment;
    private FragmentManager fragmentManager;



    /**
     * The list is stored by reference, so later addItem and carregarItens calls change the
     * caller's list as well. The inflater is looked up once here and reused for every child row.
     */
    public SimuladoFiltroConteudoAdapter(List<Materia> categorias, Context context, Fragment fragment, FragmentManager fragmentManager) {
        this.categorias = categorias;
        this.context = context;
        this.fragment = fragment;
        this.fragmentManager = fragmentManager;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    //Método para adicionar um novo item à lista
    public void addItem(Conteudo item, Materia materia) {
        // contains and indexOf go by Materia.equals, so adding a second Materia equal to one
        // already listed does not create a new group. For example, with list [A] and addItem(x,
        // A2) where A2 equals A, pos is 0 and x is appended to A's contents.
        if(!categorias.contains(materia)) {
            categorias.add(materia);
        }
        int pos = categorias.indexOf(materia);
        // The Materia must already hold a non-null contents list, since add is called on it
        // directly. The same list object is then set back on the Materia.
        ArrayList<Conteudo> conteudos = categorias.get(pos).getConteudos();
        conteudos.add(item);
        categorias.get(pos).setConteudos(conteudos);
    }

    //Substitui os conteúdos da matéria na posição informada
    public void carregarItens(int categoriaPosicao, ArrayList<Conteudo> conteudos) {
        // An out-of-range position throws IndexOutOfBoundsException from get. The null checks only
        // cover a null element stored at a valid index.
        if(categorias.get(categoriaPosicao) != null) {
            Materia materia = categorias.get(categoriaPosicao);
            if(materia != null) {
                materia.setConteudos(conteudos);
            }
        }
    }

    @Override
    public Object getChild(int categoriaPosicao, int subItemPosicao) {
        // Both positions must be in range. Otherwise the List get calls throw, and there is no
        // bounds check here.
        return categorias.get(categoriaPosicao).getConteudos().get(subItemPosicao);
    }

    @Override
    public long getChildId(int categoriaPosicao, int subItemPosicao) {
        // The id is only the index inside the group, so different groups share ids and an id
        // changes when items shift. That matches hasStableIds returning false.
        return subItemPosicao;
    }

    @Override
    public View getChildView(int categoriaPosicao, final int subItemPosicao, boolean isLastChild, View convertView, ViewGroup parent) {


        // convertView may be a recycled row still showing another item's visibility and checked
        // states. Every branch below therefore sets those states again instead of assuming
        // defaults.
        View v = convertView;
        Conteudo item = (Conteudo) getChild(categoriaPosicao, subItemPosicao);

        final SimuladoFiltroConteudoItemView viewHolder;
            // A new row is inflated without a parent, and its holder is stored as the tag. Later
            // reuse then skips all the findViewById lookups.
            if (v == null) {
                v = inflater.inflate(R.layout.simulado_filtro_conteudo_item_adapter, null);
                viewHolder = new SimuladoFiltroConteudoItemView();
                v.setTag(viewHolder);
                viewHolder.tvTitulo = v.findViewById(R.id.tvTitulo);
                viewHolder.ckSelecionado = v.findViewById(R.id.ckSelecionado);
                viewHolder.rlConfigMaterias = v.findViewById(R.id.rlConfigMaterias);
                viewHolder.rlSelecao = v.findViewById(R.id.rlSelecao);
                viewHolder.rlSelecionarTudo = v.findViewById(R.id.rlSelecionarTudo);
                viewHolder.ckSelecionarTudo = v.findViewById(R.id.ckSelecionarTudo);
                viewHolder.lblQuantidadeQuestoes = v.findViewById(R.id.lblQuantidadeQuestoes);
                viewHolder.rlQuantidadeQuestoes = v.findViewById(R.id.rlQuantidadeQuestoes);
                viewHolder.sbQuantidadeQuestoes = v.findViewById(R.id.sbQuantidadeQuestoes);
                viewHolder.tvTotalQuestoes = v.findViewById(R.id.tvTotalQuestoes);
                viewHolder.tvQuantidadeQuestoes = v.findViewById(R.id.tvQuantidadeQuestoes);
                viewHolder.tvQuantidadeQuestoesInicial = v.findViewById(R.id.tvQuantidadeQuestoesInicial);
                viewHolder.etQuantidade = v.findViewById(R.id.etQuantidade);
                viewHolder.rlEspaco = v.findViewById(R.id.rlEspaco);
                viewHolder.etQuantidade.setClickable(true);
                viewHolder.etQuantidade.setFocusable(true);
            } else {
                viewHolder = (SimuladoFiltroConteudoItemView) v.getTag();
            }

            viewHolder.tvTitulo.setText(item.getNome());

            // The checkbox follows the model's isSelecionado flag on every bind. A stale tick from
            // a recycled row is overwritten this way.
            if(item.isSelecionado() == true) {
                viewHolder.ckSelecionado.setChecked(true);
            } else {
                viewHolder.ckSelecionado.setChecked(false);
            }

            Materia materia = (Materia) getGroup(categoriaPosicao);

            // These are the defaults before the tipo branches. Each branch then sets its own
            // combination of the three sections.
            viewHolder.rlConfigMaterias.setVisibility(View.GONE);
            viewHolder.rlSelecao.setVisibility(View.VISIBLE);

            //Selecionar Todos
            if(item.getTipo() == 2) {
                viewHolder.rlSelecionarTudo.setVisibility(View.VISIBLE);


                //Altera o status do checkbox de todos selecionado ou não de acordo com a seleção geral
                boolean todosItensEstaoSelecionados = materia.todosItensEstaoSelecionados();
                viewHolder.ckSelecionarTudo.setChecked(todosItensEstaoSelecionados);

                viewHolder.ckSelecionarTudo.setFocusable(false);
                viewHolder.ckSelecionarTudo.setClickable(false);
                v.setClickable(false);

                viewHolder.rlSelecao.setVisibility(View.GONE);
                viewHolder.rlConfigMaterias.setVisibility(View.GONE);
            } else if(item.getTipo() == 3) {
                viewHolder.rlSelecionarTudo.setVisibility(View.GONE);

                // This comparison calls equals on materia.getTipo(), so a tipo-3 child needs a
                // Materia with a non-null tipo.
                if(materia.getTipo().equals("QUANTIDADE_QUESTOES")) {
                    viewHolder.rlConfigMaterias.setVisibility(View.VISIBLE);

                    //Esconder o item de seleção
                    viewHolder.rlSelecao.setVisibility(View.GONE);
                    FiltroSimuladoQuestao filtroSimuladoQuestao = SimuladoJaAplicacao.getInstance().getFiltroSimuladoQuestao();
                    int qtdQuestoesDefinidas = filtroSimuladoQuestao.getQuantidadeDefinidaUsuario();

                    // This clamps the shared count to the subject's maximum. Example: with a
                    // maximum of 30, a stored 50 becomes 30. A stored 0 means no choice yet, so
                    // the configured default is used, clamped the same way. Negative values pass
                    // unchanged. The result is written back so the filter and the seek bar agree.
                    if(qtdQuestoesDefinidas > materia.getQuantidade().getQuantidadeMaxima()) {
                        qtdQuestoesDefinidas = materia.getQuantidade().getQuantidadeMaxima();
                    } else if(qtdQuestoesDefinidas == 0) {
                        int qtdQuestoesPadrao = SimuladoJaConfiguracao.getInstance().QUESTOES_QUANTIDADE_PADRAO;
                        if(qtdQuestoesPadrao >= materia.getQuantidade().getQuantidadeMaxima()) {
                            qtdQuestoesPadrao = materia.getQuantidade().getQuantidadeMaxima();
                        }
                        qtdQuestoesDefinidas = qtdQuestoesPadrao;
                    }
                    filtroSimuladoQuestao.setQuantidadeDefinidaUsuario(qtdQuestoesDefinidas);

                    //configurar seekbar
                    viewHolder.sbQuantidadeQuestoes.setMax(materia.getQuantidade().getQuantidadeMaxima());
                    viewHolder.sbQuantidadeQuestoes.setProgress(qtdQuestoesDefinidas);

                    //setar valor total e default
                    String qtdTotal = context.getResources().getQuantityString(R.plurals.simulado_novo_qtdquestoestotal, materia.getQuantidade().getQuantidadeTotalQuestoes(),
                            materia.getQuantidade().getQuantidadeTotalQuestoes());
                    viewHolder.tvTotalQuestoes.setText(qtdTotal);
                    viewHolder.tvQuantidadeQuestoesInicial.setText(String.valueOf(qtdQuestoesDefinidas));
                    viewHolder.rlQuantidadeQuestoes.setVisibility(View.VISIBLE);
                    viewHolder.lblQuantidadeQuestoes.setVisibility(View.VISIBLE);

                    // The first touch swaps the fixed label for the moving one. Returning false
                    // lets the SeekBar still handle the drag itself.
                    viewHolder.sbQuantidadeQuestoes.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            viewHolder.tvQuantidadeQuestoesInicial.setVisibility(View.INVISIBLE);
                            viewHolder.tvQuantidadeQuestoes.setVisibility(View.VISIBLE);

                            // DOWN, UP and MOVE all reposition the label at the touch x. The y is
                            // the label's own current top, so it only slides sideways. Other
                            // actions, such as CANCEL, only swap visibility.
                            if(event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_UP) {
                                mostrarValorSeekBar(viewHolder.sbQuantidadeQuestoes, viewHolder.tvQuantidadeQuestoes, (int) event.getX(), viewHolder.tvQuantidadeQuestoes.getTop());
                            } else if(event.getAction() == MotionEvent.ACTION_MOVE) {
                                mostrarValorSeekBar(viewHolder.sbQuantidadeQuestoes, viewHolder.tvQuantidadeQuestoes, (int) event.getX(), viewHolder.tvQuantidadeQuestoes.getTop());
                            }
                            return false;
                        }
                    });

                    // fromUser is ignored, so every progress change writes the value to the shared
                    // filter and the label, whether it comes from a drag or from code. A SeekBar
                    // holds only one such listener, so each bind replaces the previous one.
                    viewHolder.sbQuantidadeQuestoes.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                        @Override
                        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                            viewHolder.tvQuantidadeQuestoes.setText(viewHolder.sbQuantidadeQuestoes.getProgress() + "");
                            FiltroSimuladoQuestao filtroSimuladoQuestao = SimuladoJaAplicacao.getInstance().getFiltroSimuladoQuestao();
                            filtroSimuladoQuestao.setQuantidadeDefinidaUsuario(viewHolder.sbQuantidadeQuestoes.getProgress());
                        }

                        @Override
                        public void onStartTrackingTouch(SeekBar seekBar) {

                        }

                        @Override
                        public void onStopTrackingTouch(SeekBar seekBar) {

                        }
                    });

                    // Each bind resets the row to show the fixed starting value. The moving label
                    // stays hidden until the user touches the bar.
                    viewHolder.sbQuantidadeQuestoes.setVisibility(View.VISIBLE);
                    viewHolder.tvQuantidadeQuestoesInicial.setVisibility(View.VISIBLE);
                    viewHolder.tvQuantidadeQuestoes.setVisibility(View.GONE);
                }


            } else {
                viewHolder.rlSelecionarTudo.setVisibility(View.GONE);
                viewHolder.rlConfigMaterias.setVisibility(View.GONE);
                viewHolder.rlSelecao.setVisibility(View.VISIBLE);
            }

            // Putting the constant first lets a null tipo simply skip this block. For these
            // subjects, the quantity field is hidden, and neither the checkbox nor the row takes
            // clicks.
            if("MATERIA_COM_CONTEUDO".equals(materia.getTipo())) {
                viewHolder.etQuantidade.setVisibility(View.GONE);
                viewHolder.ckSelecionado.setFocusable(false);
                viewHolder.ckSelecionado.setClickable(false);
                v.setClickable(false);
            }

        // Only the last item gets the spacer. Both paths return the same view, so the early return
        // only skips hiding the spacer.
        if(item.isUltimoItem()) {
            viewHolder.rlEspaco.setVisibility(View.VISIBLE);
            return v;
        }

        viewHolder.rlEspaco.setVisibility(View.GONE);

        return v;
    }

    //Posiciona o texto com o valor da seekbar no ponto tocado
    private void mostrarValorSeekBar(SeekBar seekBar, TextView textView, int x, int y) {
        // Touches at or beyond either edge are ignored. With a width of 600, x must be between 1
        // and 599.
        if(x > 0 && x < seekBar.getWidth()) {
            // Replaces the label's layout params with AbsoluteLayout params, wrapping the text and
            // placed at the touch x and the given y.
            textView.setLayoutParams(new AbsoluteLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, x, y));
            // The text is the bar's current progress rather than a value computed from x. It
            // matches onProgressChanged.
            textView.setText(seekBar.getProgress() + "");
        }
    }

    @Override
    public int getChildrenCount(int categoriaPosicao) {
        // This needs a valid group position and a non-null contents list.
        return categorias.get(categoriaPosicao).getConteudos().size();
    }

    @Override
    public Object getGroup(int categoriaPosicao) {
        return categorias.get(categoriaPosicao);
    }

    @Override
    public int getGroupCount() {
        return categorias.size();
    }

    @Override
    public long getGroupId(int categoriaPosicao) {
        return categoriaPosicao;
    }

    @Override
    public View getGroupView(int categoriaPosicao, boolean isExpanded, View v, ViewGroup parent) {

        View view = v;
        Materia materia = (Materia) getGroup(categoriaPosicao);
        final SimuladoFiltroCategoriaView viewHolder;
        if(view == null) {
            // The inflater is fetched from context again here instead of using the stored field.
            // The result is the same system service.
            view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.simulado_filtro_categoria_adapter, null);
            viewHolder = new SimuladoFiltroCategoriaView();
            view.setTag(viewHolder);
            viewHolder.tvTitulo = view.findViewById(R.id.tvTitulo);
            viewHolder.imgTitulo = view.findViewById(R.id.imgTitulo);
            viewHolder.imgSetaCima = view.findViewById(R.id.imgSetaCima);
            viewHolder.imgSetaBaixo = view.findViewById(R.id.imgSetaBaixo);
            viewHolder.rlEspaco = view.findViewById(R.id.rlEspaco);
            viewHolder.rlCategoria = view.findViewById(R.id.rlCategoria);
        } else {
            viewHolder = (SimuladoFiltroCategoriaView) view.getTag();
        }

        viewHolder.tvTitulo.setText(materia.getNome());
        // getIcone must return a drawable resource id. An unknown id makes getDrawable throw.
        Drawable icone = context.getResources().getDrawable(materia.getIcone());
        viewHolder.imgTitulo.setImageDrawable(icone);

        // The up arrow shows for an expanded group and the down arrow for a collapsed one. Exactly
        // one is visible before the check below.
        if(isExpanded) {
            viewHolder.imgSetaCima.setVisibility(View.VISIBLE);
            viewHolder.imgSetaBaixo.setVisibility(View.GONE);
        } else {
            viewHolder.imgSetaCima.setVisibility(View.GONE);
            viewHolder.imgSetaBaixo.setVisibility(View.VISIBLE);
        }

        if(materia.isUltimoItem()) {
            viewHolder.rlEspaco.setVisibility(View.VISIBLE);
        } else {
            viewHolder.rlEspaco.setVisibility(View.GONE);
        }

        //Grupo de quantidade de questões não mostra as setas
        if("QUANTIDADE_QUESTOES".equals(materia.getTipo())) {
            viewHolder.imgSetaCima.setVisibility(View.GONE);
            viewHolder.imgSetaBaixo.setVisibility(View.GONE);
        }

        return view;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int categoriaPosicao, int subItemPosicao) {
        // Every child counts as selectable, including rows whose views were made non-clickable
        // above. Child click events still reach the list.
        return true;
    }

    /**
     * This holder caches the child row's views found once at inflation and is kept in the row's
     * tag for reuse.
     */
    class SimuladoFiltroConteudoItemView {
        CheckBox ckSelecionado;
        CheckBox ckSelecionarTudo;
        EditText etQuantidade;
        TextView lblQuantidadeQuestoes;
        RelativeLayout rlConfigMaterias;
        RelativeLayout rlEspaco;
        RelativeLayout rlQuantidadeQuestoes;
        RelativeLayout rlSelecao;
        RelativeLayout rlSelecionarTudo;
        SeekBar sbQuantidadeQuestoes;
        TextView tvQuantidadeQuestoes;
        TextView tvQuantidadeQuestoesInicial;
        TextView tvTitulo;
        TextView tvTotalQuestoes;
    }

    /**
     * This holder caches the group header's views in the same way, through the header view's tag.
     */
    class SimuladoFiltroCategoriaView {
        ImageView imgSetaBaixo;
        ImageView imgSetaCima;
        ImageView imgTitulo;
        RelativeLayout rlCategoria;
        RelativeLayout rlEspaco;
        TextView tvTitulo;
    }
}
