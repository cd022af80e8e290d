/*
 * Builds the screen for one exam question inside a fragment. It reads a Questao and a review flag
 * from the arguments, fills lyEnunciados with the statement's text or images, and builds one card
 * per alternative in lyAlternativas entirely from code. In answering mode, tapping a card clears
 * every card through limparSelecaoAlternativas, writes the chosen id into the shared questao,
 * hands it to the application singleton, and then highlights the tapped card. In review mode, or
 * when the question asks to show its answer, the user's card gets a right/wrong icon and a tag,
 * the correct card gets an answer-colored radio and a tag, and carregarRespostaCertaOuErrada sets
 * their backgrounds. Later code finds the views only by walking children and by the ids
 * imgResultadoResposta and lyTagsResposta, so the view tree built here and the loops that restyle
 * it must stay in step.
 */
package com.velreno.simuladoja_concursos.controllers;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.velreno.simuladoja_concursos.R;
import com.velreno.simuladoja_concursos.aplicacao.SimuladoJaAplicacao;
import com.velreno.simuladoja_concursos.aplicacao.UtilitarioAplicacao;
import com.velreno.simuladoja_concursos.controllers.extras.VerRespostaCertaTagView;
import com.velreno.simuladoja_concursos.models.entities.Questao;
import com.velreno.simuladoja_concursos.models.entities.QuestaoAlternativa;
import com.velreno.simuladoja_concursos.models.entities.QuestaoEnunciado;
import com.velreno.simuladoja_concursos.models.entities.QuestaoTrecho;

import java.util.ArrayList;

/**
 * Each tap changes the questao field in place, so after any selection its user alternative id and
 * show-answer flag match what the screen shows.
 */
public class SimuladoQuestaoAba extends Fragment {
    private FloatingActionButton fabProximo;

    /**
     * Taken from the arguments in onCreateView and then read and changed by every loader and
     * selection method below.
     */
    private Questao questao;
    /**
     * Fixed when the view is created; when true, the cards get no click listener, so the question
     * stays read-only.
     */
    private boolean isVisualizando;
    private TextView txtEnunciado;
    private NestedScrollView scrollView;
    private ListView lvEnunciado, lvAlternativas;
    private LinearLayout lyEnunciados, lyAlternativas;
    /**
     * Two-state tint, unchecked then checked, used for every ordinary radio;
     * limparSelecaoAlternativas also uses it to reset the answer-colored radio.
     */
    private ColorStateList rbNormalCores;
    /**
     * Scroll offset that selecionarScrollOndeEstaRespostaUsuario applies once the alternatives are
     * built.
     */
    private int posicaoScrollY;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        // attachToRoot is false because the fragment system attaches the returned view to
        // container itself; attaching it here as well would add it twice.
        View viewDoLayout = inflater.inflate(R.layout.simulado_questao_aba,container, false);

        //Cor Padrão
        rbNormalCores = new ColorStateList(new int[][]{
                new int[]{-android.R.attr.state_checked},
                new int[]{android.R.attr.state_checked}
        },new int[] {
                getActivity().getResources().getColor(R.color.radioButtonDeselecionado),
                getActivity().getResources().getColor(R.color.radioButtonSelecionado)
            }
        );

        //Recupera a questão a exibir
        questao = (Questao)getArguments().getSerializable(SimuladoJaAplicacao.SIMULADO_QUESTAO);

        //Recupera se é visualizar um simulado já respondido ou não
        isVisualizando = getArguments().getBoolean(SimuladoJaAplicacao.SIMULADO_IS_VISUALIZANDO,true);

        // getArguments() is read above without a null check, so the arguments must exist. A
        // missing review flag defaults to true (read-only review), and a missing question returns
        // no view, so nothing below is built.
        if(questao == null){
            return null;
        }

        //MOUNT
        scrollView = viewDoLayout.findViewById(R.id.scrollView);
        // Must be assigned before carregarAlternativas, which may scroll it at the end of its
        // loop.
        lyEnunciados = viewDoLayout.findViewById(R.id.lyEnunciados);
        // Both containers must be found before the loaders run, because the loaders only append
        // children to them.
        lyAlternativas = viewDoLayout.findViewById(R.id.lyAlternativas);

        //Carrega os Enunciado
        carregarEnunciados(questao.getEnunciados());

        //Carregar as Alternativas
        carregarAlternativas(questao.getAlternativas());

        // Returned only after both loaders have filled their containers.
        return viewDoLayout;
    }
    /**
     * Adds at most one view per statement to lyEnunciados, in list order: either its image or its
     * HTML text, never both. A null list adds nothing.
     */
    public void carregarEnunciados(ArrayList<QuestaoEnunciado> enunciados){

        if(enunciados != null) {

            for (int i = 0; i < enunciados.size(); i++) {
                QuestaoEnunciado enunciado = enunciados.get(i);

                //ENUNCIADO
                TextView txt = new TextView(getActivity());
                // The HTML is parsed for every statement, but the TextView is only attached in the
                // text branch below.
                txt.setText(Html.fromHtml(enunciado.getTextoHTML()));

                //CONTRUIR O ENUNCIADO
                txt.setVisibility(View.VISIBLE);
                txt.setTextAppearance(getActivity(), R.style.labelEnunciado);

                //Enunciado com imagem ou com texto
                if (enunciado.isPossuiImagem()) {
                    Resources resources = getActivity().getResources();
                    // getIdentifier turns the stored image name into a drawable id and returns 0
                    // when no drawable has that name. In that case the statement shows nothing at
                    // all; its text is not used as a fallback.
                    int resourceId = resources.getIdentifier(enunciado.getImagem(),"drawable", getActivity().getPackageName());

                    if (resourceId != 0) {
                        Drawable img = resources.getDrawable(resourceId);

                        ImageView imagem = new ImageView(getActivity());
                        imagem.setVisibility(View.VISIBLE);
                        imagem.setImageDrawable(img);

                        // Added with the container's default layout params.
                        lyEnunciados.addView(imagem);
                    }
                } else {
                    // Text statements use the labelEnunciado appearance set above.
                    lyEnunciados.addView(txt);
                }
            }
        }
    }
    /**
     * Each alternative becomes a vertical card, layContentGeral, holding one horizontal row,
     * linContent (marker, optional letter, then its trecho views), and in review mode a tag row.
     * The card is appended to lyAlternativas and then styled. A null list adds nothing and skips
     * the scroll.
     */
    public void carregarAlternativas(final ArrayList<QuestaoAlternativa> alternativas){
        if(alternativas != null) {
            //CONTRUIR A ALTERNATIVA
            for (int i = 0; i < alternativas.size(); i++) {
                final QuestaoAlternativa alternativa = alternativas.get(i);
                Resources resources = getActivity().getResources();

                //LIN - GERAL
                LinearLayout.LayoutParams layParamsGeral =
                        new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT
                        );
                // setMargins takes raw pixels, so the 30 px gap between cards changes size with
                // screen density.
                layParamsGeral.setMargins(0, 0, 0, 30); //left, top, right, bottom

                LinearLayout layContentGeral = new LinearLayout(getActivity());
                layContentGeral.setOrientation(LinearLayout.VERTICAL);
                layContentGeral.setBackgroundResource(R.drawable.c_rb_questao_alternativa);
                layContentGeral.setLayoutParams(layParamsGeral);//set margins
                layContentGeral.setPadding(0, 0, 0, 0);//left, top, right, bottom

                //Se não está visualizado, então pode clicar para responder as questões
                if(!this.isVisualizando) {
                    // Added only in answering mode; review cards ignore taps.
                    layContentGeral.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Taps count only when vericarAcessoSimulado allows them; otherwise
                            // nothing on screen or in questao changes.
                            if (UtilitarioAplicacao.getInstance().vericarAcessoSimulado(getActivity())) {
                                // The listener is set on the card itself, so the tapped view is
                                // the card. alternativa is captured per iteration, so each card
                                // reports its own id.
                                LinearLayout linear = (LinearLayout) view;
                                selecionarNovaAlternativa(linear, alternativa.getId());
                            }
                        }
                    });
                }

                //LIN - ITENS
                LinearLayout linContent = new LinearLayout(getActivity());
                // The row fills the card's width; everything inside it is laid out left to right.
                LinearLayout.LayoutParams layParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                layParams.setMargins(0, 0, 0, 0); //left, top, right, bottom

                linContent.setOrientation(LinearLayout.HORIZONTAL);
                linContent.setPadding(0, 0, 0, 0); //left, top, right, bottom
                linContent.setLayoutParams(layParams);
                //RB
                LinearLayout.LayoutParams layParamsRB =
                        new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT
                        );
                // Marker choice, where "answering" means not isVisualizando and not
                // getIsExibirResposta. If answering, or this is not the user's alternative, the
                // row gets a radio, tinted with the answer color only when not answering and this
                // is the correct alternative. Otherwise the user's own card gets an icon. Example
                // in review with user id 3 and correct id 5: alternative 3 gets the wrong icon,
                // alternative 5 the answer-colored radio, the rest plain radios.
                layParamsRB.setMargins(10, 15, 0, 0); //left, top, right, bottom

                //Começar a montar as resposta da alternativa
                if((!this.isVisualizando && !questao.getIsExibirResposta()) ||
                   questao.getAlternativaUsuarioId() != alternativa.getId()){
                    //Se estiver respondendo a questão, então não concidere se a alternativa certa seria
                    //diferente da resposta do usuário

                    if((!this.isVisualizando && !questao.getIsExibirResposta()) ||
                            questao.getAlternativaCertaId() != alternativa.getId()){
                        AppCompatRadioButton rb = new AppCompatRadioButton(getActivity());
                        // Not clickable because taps go to the card's listener; the radio only
                        // shows the checked state set by selecionarNovaAlternativa.
                        rb.setSupportButtonTintList(rbNormalCores);
                        rb.setClickable(false);
                        rb.setTextAppearance(getActivity(), R.style.labelAlternativa);
                        rb.setGravity(Gravity.TOP);
                        rb.setLayoutParams(layParamsRB);

                        linContent.addView(rb);
                    }
                    else {
                        //Alternativa certa que não é a resposta do usuário: destacar com a cor
                        //da resposta certa
                        AppCompatRadioButton rbResultado = new AppCompatRadioButton(getActivity());

                        //Cor da resposta certa
                        ColorStateList rbResultadoCores = new ColorStateList(new int[][]{
                                new int[]{-android.R.attr.state_checked},
                                new int[]{android.R.attr.state_checked}
                        },new int[] {
                                getActivity().getResources().getColor(R.color.radioButtonRespostaCerta),
                                getActivity().getResources().getColor(R.color.radioButtonRespostaCerta)
                            }
                        );
                        // Both states map to the same color, so the correct alternative keeps the
                        // answer color whether or not it is checked.
                        rbResultado.setSupportButtonTintList(rbResultadoCores);

                        rbResultado.setClickable(false);
                        rbResultado.setTextAppearance(getActivity(), R.style.labelAlternativa);
                        rbResultado.setGravity(Gravity.TOP);
                        rbResultado.setLayoutParams(layParamsRB);

                        linContent.addView(rbResultado);
                    }
                }
                else {
                    //Visualizando a questão que foi respondida
                    ImageView iconeResultado;
                    LinearLayout.LayoutParams layParamsIcone;

                    // Only the user's own card in review reaches here. Equal ids give the correct
                    // icon; any other pair gives the wrong icon.
                    if (questao.getAlternativaUsuarioId() == questao.getAlternativaCertaId()) {
                        iconeResultado = new ImageView(getActivity());
                        // This id lets limparSelecaoAlternativas find the icon and put a radio
                        // back in its place.
                        iconeResultado.setId(R.id.imgResultadoResposta);
                        layParamsIcone = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        iconeResultado.setBackgroundResource(R.drawable.ic_borda_resposta_certa);
                        iconeResultado.setImageDrawable(resources.getDrawable(R.drawable.ic_acertou_questao));
                        layParamsIcone.setMargins(5, 25, 10, 0); //left, top, right, bottom
                        iconeResultado.setLayoutParams(layParamsIcone);
                        linContent.addView(iconeResultado);
                    } else {
                        iconeResultado = new ImageView(getActivity());
                        // Same id and margins as the correct branch, so the reset code treats both
                        // icons the same way.
                        iconeResultado.setId(R.id.imgResultadoResposta);
                        layParamsIcone = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        iconeResultado.setBackgroundResource(R.drawable.ic_borda_resposta_errada);
                        iconeResultado.setImageDrawable(resources.getDrawable(R.drawable.ic_errou_questao));
                        layParamsIcone.setMargins(5, 25, 10, 0); //left, top, right, bottom
                        iconeResultado.setLayoutParams(layParamsIcone);
                        linContent.addView(iconeResultado);

                    }
                }

                //Letra da alternativa
                if (!"CertoErrado".equals(alternativa.getEnumeracao()) &&
                    !"VerdadeiroFalso".equals(alternativa.getEnumeracao()))
                {
                    // The letter is left out for the two true/false enumeration kinds. equals is
                    // called on the literals, so a null enumeration still gets a letter.
                    LinearLayout.LayoutParams layParamsNumeracao = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    layParamsNumeracao.setMargins(5, 25, 5, 0); //left, top, right, bottom

                    //Numeração
                    TextView tvNumeracao = new TextView(getActivity());
                    // Placed after the marker and before any trecho view in the row.
                    tvNumeracao.setText(alternativa.getNumeracaoTexto());
                    tvNumeracao.setTextAppearance(getActivity(), R.style.labelAlternativa);

                    tvNumeracao.setLayoutParams(layParamsNumeracao);

                    linContent.addView(tvNumeracao);
                }

                //Carregar os trechos da alternativa
                ArrayList<QuestaoTrecho> trechos = alternativa.getTrechos();
                // Every trecho appends to the same linContent, so all of an alternative's pieces
                // sit side by side in one horizontal row.
                for (int j = 0; j < trechos.size(); j++) {
                    QuestaoTrecho trecho = trechos.get(j);

                    if(trecho.isPossuiImagem()){
                        // If no drawable has this name, the trecho adds nothing. If no trecho adds
                        // a view, linContent is never attached, and the card shows neither marker
                        // nor letter.
                        int resourceId = resources.getIdentifier(trecho.getImagem(),"drawable", getActivity().getPackageName());

                        if(resourceId != 0){
                            Drawable img = resources.getDrawable(resourceId);

                            ImageView imgAlternativa = new ImageView(getActivity());
                            LinearLayout.LayoutParams layParamsImagemAlternativa = new LinearLayout.LayoutParams(
                                    ViewGroup.LayoutParams.WRAP_CONTENT,
                                    ViewGroup.LayoutParams.WRAP_CONTENT
                            );

                            imgAlternativa.setBackgroundResource(R.drawable.c_borda_imagem);
                            imgAlternativa.setImageDrawable(img);
                            layParamsImagemAlternativa.setMargins(5, 25, 10, 25); //left, top, right, bottom
                            imgAlternativa.setLayoutParams(layParamsImagemAlternativa);

                            linContent.addView(imgAlternativa);

                            //Remover layout se já estive dentro de outro
                            if (linContent.getParent() != null) {
                                ((ViewGroup)linContent.getParent()).removeView(linContent);
                            }
                            // addView throws when the child already has a parent, so linContent is
                            // detached first. From the second trecho on, this just moves the row
                            // back to the end of the same card, ahead of the tag row added after
                            // the loop.
                            layContentGeral.addView(linContent);
                        }

                    }
                    else{
                        //***************************** Carregar o Texto
                        LinearLayout.LayoutParams layParamsTextoAlternativa = new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT
                        );
                        layParamsTextoAlternativa.setMargins(5, 25, 10, 0); //left, top, right, bottom

                        TextView txtTexto = new TextView(getActivity());
                        txtTexto.setText(Html.fromHtml(trecho.getTextoHTML()));

                        txtTexto.setTextAppearance(getActivity(), R.style.labelAlternativa);
                        txtTexto.setLayoutParams(layParamsTextoAlternativa);

                        layParamsTextoAlternativa.setMargins(5, 25, 10, -20); //left, top, right, bottom
                        txtTexto.setLayoutParams(layParamsTextoAlternativa);

                        linContent.addView(txtTexto);

                        //Remover layout se já estive dentro de outro
                        if (linContent.getParent() != null) {
                            ((ViewGroup)linContent.getParent()).removeView(linContent);
                        }
                        layContentGeral.addView(linContent);
                    }
                }

                // Review mode, or an answer to be shown: build the tag row, attach the card, then
                // color it by its role.
                if(this.isVisualizando || questao.getIsExibirResposta()){
                    //Se é simulado ou já foi visualizado, então mostrar as opções
                    LinearLayout linTags = new LinearLayout(getActivity());
                    // This id lets limparSelecaoAlternativas remove the row when a new choice is
                    // made, which can happen in answering mode when getIsExibirResposta was true.
                    linTags.setId(R.id.lyTagsResposta);
                    linTags.setOrientation(LinearLayout.HORIZONTAL);
                    LinearLayout.LayoutParams layParamsTags = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                    );

                    linTags.setGravity(Gravity.CENTER_HORIZONTAL);
                    linTags.setPadding(0, 10, 0, 0); //left, top, right, bottom
                    linTags.setLayoutParams(layParamsTags);

                    //Verificar se é a alternativa respondida pelo usuário
                    if (questao.getAlternativaUsuarioId() == alternativa.getId()) {
                        // Computed once and passed to the tag so the user's tag reflects whether
                        // the answer was right.
                        boolean isAcertou = questao.getAlternativaCertaId() == questao.getAlternativaUsuarioId();

                        //Criar a tag da resposta do usuário
                        VerRespostaCertaTagView tagUsuario = new VerRespostaCertaTagView(getActivity(), true, isAcertou);
                        // The tag's label is set through its public tvTexto field after
                        // construction.
                        tagUsuario.tvTexto.setText(getActivity().getString(R.string.questao_sua_resposta));
                        linTags.addView(tagUsuario);
                    }

                    //Verificar se é a alternativa certa
                    if (questao.getAlternativaCertaId() == alternativa.getId()) {
                        //Criar a tag da resposta certa
                        VerRespostaCertaTagView tagUsuario = new VerRespostaCertaTagView(getActivity(), false, false);
                        // When the user chose the correct alternative, the same card gets both
                        // tags, the user's first.
                        tagUsuario.tvTexto.setText(getActivity().getString(R.string.questao_resposta_certa));

                        linTags.addView(tagUsuario);
                    }

                    // Added even when empty, so every card in this mode has a tag row for
                    // limparSelecaoAlternativas to remove.
                    layContentGeral.addView(linTags);

                    // The card is attached before styling; carregarRespostaCertaOuErrada only
                    // restyles the card it is given.
                    lyAlternativas.addView(layContentGeral);
                    if(questao.getAlternativaUsuarioId() == alternativa.getId()){
                        // When an alternative is both the user's and the correct one, this user
                        // branch wins with isAcertouUsuario true.
                        carregarRespostaCertaOuErrada(layContentGeral, true, questao.getAlternativaUsuarioId() == questao.getAlternativaCertaId());
                    }
                    else if(questao.getAlternativaCertaId() == alternativa.getId()){
                        // The correct alternative the user did not pick gets only the
                        // correct-answer background.
                        carregarRespostaCertaOuErrada(layContentGeral, false, false);
                    }
                }
                else{
                    // The card must be in lyAlternativas before selection, because
                    // selecionarNovaAlternativa first resets every card already there and then
                    // highlights this one. It also sends questao to the singleton again while the
                    // view is being built.
                    lyAlternativas.addView(layContentGeral);
                    if(questao.getAlternativaUsuarioId() == alternativa.getId()){
                        this.selecionarNovaAlternativa(layContentGeral, questao.getAlternativaUsuarioId());
                    }
                }


            }//FOR do Laço de Repetição do ForEach das alternativas

            // Runs once, after every card exists, so the scroll target is measured against the
            // full list.
            if(this.isVisualizando || questao.getIsExibirResposta()){
                this.selecionarScrollOndeEstaRespostaUsuario();
            }
        }//IF se tem alternativas para mostrar
    }

    /**
     * Any exception from setting the scroll is caught and dropped, so building the alternatives
     * always finishes.
     */
    private void selecionarScrollOndeEstaRespostaUsuario(){
        try{

            scrollView.setScrollY(posicaoScrollY);
        }catch (Exception ex){}
    }
    /**
     * Order matters: limparSelecaoAlternativas resets every card and sets the user id to 0, then
     * the new id and a false show-answer flag are written and pushed to the singleton, and only
     * then is linCont highlighted.
     */
    private void selecionarNovaAlternativa(LinearLayout linCont, int alternativaId){
        //Remover a seleção das outras alternativas e colocar somente a que o usuário selecionou
        limparSelecaoAlternativas();

        //Atualizar o objeto question para ss alternativas do usuário
        questao.setAlternativaUsuarioId(alternativaId);
        // Turns off answer display, so later reads of getIsExibirResposta on this object return
        // false.
        questao.setIsExibirResposta(false);
        // Hands the updated questao to the application singleton.
        SimuladoJaAplicacao.getInstance().setNovaAlternativaQuestao(questao);

        // With a null card, only the model is updated and nothing is restyled.
        if(linCont != null) {
            linCont.setBackgroundResource(R.drawable.c_rb_questao_alternativa_selecionada);

            // Looks only one level deep: direct TextView children of the card and the children of
            // its nested rows. Deeper views keep their style.
            int qtdeViewPai = linCont.getChildCount();
            for (int k = 0; k < qtdeViewPai; k++) {

                if (linCont.getChildAt(k) != null) {
                    View viewFilha = linCont.getChildAt(k);

                    if (viewFilha instanceof LinearLayout) {
                        LinearLayout linItem = (LinearLayout) viewFilha;
                        int qtdeItensLinha = linItem.getChildCount();
                        for (int j = 0; j < qtdeItensLinha; j++) {
                            View linItemView = linItem.getChildAt(j);

                            // AppCompatRadioButton is a TextView subclass, so it must be tested
                            // first or it would be treated as a plain label and never checked.
                            if (linItemView instanceof AppCompatRadioButton) {
                                AppCompatRadioButton rb = (AppCompatRadioButton) linItemView;
                                rb.setChecked(true);
                                rb.setTextAppearance(getActivity(), R.style.labelAlternativaSelecionada);
                            }
                            else if (linItemView instanceof TextView){
                                TextView tvLabel = (TextView) linItemView;
                                tvLabel.setTextAppearance(getActivity(), R.style.labelAlternativaSelecionada);
                            }
                        }
                    }
                    else if (viewFilha instanceof TextView){
                        TextView tvLabel = (TextView) viewFilha;
                        tvLabel.setTextAppearance(getActivity(), R.style.labelAlternativaSelecionada);
                    }

                }
            }
        }
    }
    /**
     * Colors a card in review mode. isUsuario picks between the user's background (correct or
     * wrong, by isAcertouUsuario) and the correct-answer background.
     */
    private void carregarRespostaCertaOuErrada(LinearLayout linCont, boolean isUsuario, boolean isAcertouUsuario){
        if(linCont != null){
            //Fundo conforme seja a alternativa do usuário (certa ou errada) ou a alternativa certa
            if(isUsuario){
                if(isAcertouUsuario){
                    linCont.setBackgroundResource(R.drawable.c_rb_questao_alternativa_usuario_certa);
                }
                else {
                    linCont.setBackgroundResource(R.drawable.c_rb_questao_alternativa_usuario);
                }
            }
            else{
                linCont.setBackgroundResource(R.drawable.c_rb_questao_alternativa_certa);
            }

            // Then every radio in the card is unchecked and every label returns to the normal
            // labelAlternativa style, using the same one-level walk as selecionarNovaAlternativa.
            final int qtdeViewPai = linCont.getChildCount();
            for (int k = 0; k < qtdeViewPai; k++) {

                if (linCont.getChildAt(k) != null) {
                    View viewFilha = linCont.getChildAt(k);

                    if (viewFilha instanceof LinearLayout) {
                        LinearLayout linItem = (LinearLayout) viewFilha;
                        int qtdeItensLinha = linItem.getChildCount();
                        for (int j = 0; j < qtdeItensLinha; j++) {
                            View linItemView = linItem.getChildAt(j);

                            // Radio is tested before TextView for the same subclass reason as in
                            // selecionarNovaAlternativa.
                            if (linItemView instanceof AppCompatRadioButton) {
                                AppCompatRadioButton rb = (AppCompatRadioButton) linItemView;
                                rb.setChecked(false);
                                rb.setTextAppearance(getActivity(), R.style.labelAlternativa);
                            }
                            else if (linItemView instanceof TextView){
                                TextView tvLabel = (TextView) linItemView;
                                tvLabel.setTextAppearance(getActivity(), R.style.labelAlternativa);
                            }
                        }
                    }
                    else if (viewFilha instanceof TextView){
                        TextView tvLabel = (TextView) viewFilha;
                        tvLabel.setTextAppearance(getActivity(), R.style.labelAlternativa);
                    }
                }
            }
        }
    }

    /**
     * Sets the user's alternative id in questao to 0, then brings every card in lyAlternativas
     * back to answering-mode looks: plain background, tag rows removed, result icons replaced by
     * radios, radios unchecked, labels in the normal style.
     */
    private void limparSelecaoAlternativas(){

        //Atualizar o objeto question para ss alternativas do usuário
        questao.setAlternativaUsuarioId(0);

        // The child count is read once before the loop.
        int qtdeLinhasAlternativa = lyAlternativas.getChildCount();
        for (int i = 0; i < qtdeLinhasAlternativa; i++)
        {
            if (lyAlternativas.getChildAt(i) instanceof LinearLayout) {

                LinearLayout linCont = (LinearLayout) lyAlternativas.getChildAt(i);
                if (linCont != null)
                {
                    // Resets the background that either selection or review styling may have
                    // changed.
                    linCont.setBackgroundResource(R.drawable.c_rb_questao_alternativa);
                    final int qtdeViewPai = linCont.getChildCount();
                    for (int k = 0; k < qtdeViewPai; k++)
                    {
                        if (linCont.getChildAt(k) != null) {
                            View viewFilha = linCont.getChildAt(k);

                            if (viewFilha instanceof LinearLayout)
                            {
                                // Tag rows are recognized only by the lyTagsResposta id given in
                                // carregarAlternativas; any other nested LinearLayout is treated
                                // as an item row.
                                if(viewFilha.getId() == R.id.lyTagsResposta) {
                                    linCont.removeView(viewFilha);
                                }
                                else {
                                    LinearLayout linItem = (LinearLayout) viewFilha;
                                    int qtdeItensLinha = linItem.getChildCount();
                                    for (int j = 0; j < qtdeItensLinha; j++) {
                                        View linItemView = linItem.getChildAt(j);

                                        // A result icon is removed and a new radio with the same
                                        // margins as in carregarAlternativas is inserted at index
                                        // 0, so the row starts with a marker again.
                                        if (linItemView instanceof ImageView && linItemView.getId() == R.id.imgResultadoResposta) {
                                            linItem.removeView(linItemView);

                                            LinearLayout.LayoutParams layParamsRB = new LinearLayout.LayoutParams(
                                                    ViewGroup.LayoutParams.WRAP_CONTENT,
                                                    ViewGroup.LayoutParams.WRAP_CONTENT
                                            );
                                            layParamsRB.setMargins(10, 15, 0, 0); //left, top, right, bottom

                                            AppCompatRadioButton rb = new AppCompatRadioButton(getActivity());
                                            rb.setSupportButtonTintList(rbNormalCores);
                                            rb.setClickable(false);
                                            rb.setTextAppearance(getActivity(), R.style.labelAlternativa);
                                            rb.setGravity(Gravity.TOP);
                                            rb.setLayoutParams(layParamsRB);

                                            // Inserted at the front because the marker always
                                            // comes before the letter and the trecho views.
                                            linItem.addView(rb, 0);

                                        } else if (linItemView instanceof AppCompatRadioButton) {
                                            AppCompatRadioButton rb = (AppCompatRadioButton) linItemView;
                                            rb.setSupportButtonTintList(rbNormalCores);
                                            rb.setVisibility(View.VISIBLE);
                                            rb.setChecked(false);
                                            rb.setTextAppearance(getActivity(), R.style.labelAlternativa);
                                        } else if (linItemView instanceof TextView) {
                                            TextView tvLabel = (TextView) linItemView;
                                            tvLabel.setTextAppearance(getActivity(), R.style.labelAlternativa);
                                        }
                                    }
                                }
                            }

                            else if (viewFilha instanceof TextView)
                            {
                                // Direct TextView children of a card also go back to the normal
                                // style.
                                TextView tvLabel = (TextView) viewFilha;
                                tvLabel.setTextAppearance(getActivity(), R.style.labelAlternativa);
                            }
                        }
                    }
                }
            }
        }
    }
}
