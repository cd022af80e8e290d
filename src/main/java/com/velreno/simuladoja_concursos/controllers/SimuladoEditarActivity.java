/*
 * Shows the result of a simulado passed in through the intent. It lists its provas and matérias as
 * tags, shows counts of questions, correct, wrong and unanswered answers, draws a percentage bar
 * chart, and builds a grid of question markers that open each question in
 * SimuladoVerQuestoesActivity. onCreate builds everything once from the Simulado. The Concluir
 * button marks it concluded and saves it through SimuladoBus, optionally after showing a Facebook
 * share dialog, while Excluir deletes it after confirmation. The share menu item renders part of
 * the layout to an image and hands it to a chooser. onResume attaches the application's shared
 * footer ad, and onPause, onStop and the ad-removal event detach it, with SimuladoJaAplicacao
 * holding the ad and settings state this screen reads and writes.
 */
package com.velreno.simuladoja_concursos.controllers;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareHashtag;
import com.facebook.share.model.ShareOpenGraphAction;
import com.facebook.share.model.ShareOpenGraphContent;
import com.facebook.share.model.ShareOpenGraphObject;
import com.facebook.share.widget.ShareDialog;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.velreno.simuladoja_concursos.R;
import com.velreno.simuladoja_concursos.aplicacao.SimuladoJaAplicacao;
import com.velreno.simuladoja_concursos.aplicacao.SimuladoJaConfiguracao;
import com.velreno.simuladoja_concursos.aplicacao.UtilitarioAplicacao;
import com.velreno.simuladoja_concursos.controllers.extras.ActivityBase;
import com.velreno.simuladoja_concursos.controllers.extras.HorizontalFlowLayout;
import com.velreno.simuladoja_concursos.controllers.extras.QuestaoResultadoView;
import com.velreno.simuladoja_concursos.controllers.extras.TextoTagView;
import com.velreno.simuladoja_concursos.controllers.extras.TituloExpandableView;
import com.velreno.simuladoja_concursos.models.business.SimuladoBus;
import com.velreno.simuladoja_concursos.models.entities.ConfiguracoesGerais;
import com.velreno.simuladoja_concursos.models.entities.DataCalendario;
import com.velreno.simuladoja_concursos.models.entities.Duracao;
import com.velreno.simuladoja_concursos.models.entities.Questao;
import com.velreno.simuladoja_concursos.models.entities.Simulado;
import com.velreno.simuladoja_concursos.service.ws.eventos.AdmobRemoverAnuncioEvent;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.TimeZone;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SimuladoEditarActivity extends ActivityBase {
    private InterstitialAd bannerPagina;
    private ScrollView svTela;
    private View espacamentoItemAnuncio;
    private LinearLayout lnRodapeAnuncio;

    private CallbackManager callbackManager;
    private FirebaseAnalytics tracker;

    private Button btnConcluir;
    private Button btnExcluir;

    /**
     * The simulado on display, read once from the intent in onCreate; it is changed in place
     * (concluded flag, active question position) and then persisted or passed on, so every action
     * works on this one instance.
     */
    Simulado simulado;

    private HorizontalFlowLayout hlProvas;
    private HorizontalFlowLayout hlMaterias;

    private HorizontalFlowLayout hlQuestoes;

    private HorizontalFlowLayout hlRevisoes;

    private TextView tvQuantidadeQuestoes;
    private TextView tvQuantidadeErros;
    private TextView tvAcertos;
    private TextView tvAcertosPorcentagem;
    private TextView tvDuracao;
    private TextView tvData;
    private TextView tvQuantidadeQuestoesNaoRespond;
    private LinearLayout lyQuestoes;
    private LinearLayout lyInformacoesCompartilhamento;
    private LinearLayout lnAplicativoTitulo;

    private TextView tvQuestoesTitulo;
    private TituloExpandableView vwQuestoesTitulo;

    private TextView tvRevisaoTitulo;
    private TituloExpandableView vwRevisaoTitulo;

    private TextView tvCompartilhamento;
    private SwitchCompat swFacebookCompartilhar;
    private LinearLayout lyFacebook;

    private RecyclerView lvEnunciado;
    private FloatingActionButton fabNovo;
    protected BarChart grafico;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // The key must match the caller's; visualizarQuestao sends the simulado onward under the
        // same key. If the extra is missing the method returns before setContentView, leaving an
        // empty screen with every view field null, which is why concluir, onResume and
        // removerAnuncio check for null.
        simulado = (Simulado) getIntent().getSerializableExtra(SimuladoJaAplicacao.SIMULADO_SELECIONADO);

        if (simulado == null) {
            return;
        }

        setContentView(R.layout.simulado_resultado);

        // The up arrow arrives as android.R.id.home in onOptionsItemSelected, which simply
        // finishes the activity.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        tracker = FirebaseAnalytics.getInstance(this);


        svTela = findViewById(R.id.svTela);
        aplicarMargemEdge(svTela);

        espacamentoItemAnuncio = findViewById(R.id.espacamentoItemAnuncio);
        lnRodapeAnuncio = findViewById(R.id.lnRodapeAnuncio);

        ArrayList<String> provas = simulado.getProvas();
        hlProvas = findViewById(R.id.hlProvas);
        carregarProvas(provas);

        ArrayList<String> materias = simulado.getMaterias();
        hlMaterias = findViewById(R.id.hlMaterias);
        carregarMaterias(materias);

        int quantidadeQuestoes = simulado.getQuestoes().size();
        tvQuantidadeQuestoes = findViewById(R.id.tvQuantidadeQuestoes);
        // Plural resources choose the wording by count, and the count is passed again as the
        // format argument so the number itself appears in the text.
        String questoes = getResources().getQuantityString(R.plurals.simulado_qtdequestoes, quantidadeQuestoes, quantidadeQuestoes);
        tvQuantidadeQuestoes.setText(questoes);

        int acertos = simulado.getAcertosQuantidade();
        tvAcertos = findViewById(R.id.tvAcertos);
        String acertosTexto = getResources().getQuantityString(R.plurals.simulado_qtdacertos, acertos, acertos);
        tvAcertos.setText(acertosTexto);

        // These defaults cover zero questions or zero correct answers: the chart then gets 0, the
        // label reads "0%", and the division below is never reached with a zero divisor.
        float porcentagemAcerto = 0;
        String porcentagem = "0%";
        if (quantidadeQuestoes > 0 && acertos > 0) {
            // If formatting throws, the exception is swallowed; porcentagemAcerto keeps whatever
            // was already assigned for the chart while the label stays at its default "0%".
            try {
                DecimalFormat formatoMedidaDecimal = new DecimalFormat("");
                // The integer arithmetic runs before the float assignment, so the result is a
                // truncated whole number: 7 correct of 9 gives 700 / 9 = 77, shown as "77%". A
                // result under 1, such as 1 correct of 200 (100 / 200 = 0), takes the branch that
                // prefixes "0" to the formatted number.
                porcentagemAcerto = (acertos * 100) / quantidadeQuestoes;
                porcentagem = (porcentagemAcerto < 1 ? "0" : "") + formatoMedidaDecimal.format(porcentagemAcerto) + "%";
            } catch (Exception ex) {
            }
        }

        grafico = findViewById(R.id.grafico);
        // The chart receives the same truncated percentage as the label, so bar and text agree.
        carregarGrafico(porcentagemAcerto);

        tvAcertosPorcentagem = findViewById(R.id.tvAcertosPorcentagem);
        tvAcertosPorcentagem.setText(porcentagem);

        tvDuracao = findViewById(R.id.tvDuracao);
        tvDuracao.setText(simulado.getDuracaoTexto());

        tvData = findViewById(R.id.tvData);
        tvData.setText(simulado.getDataHoraInicio().formatado(UtilitarioAplicacao.FORMATO_DATA));

        // Wrong answers are resolved questions minus correct ones, e.g. 10 resolved with 7 correct
        // gives 3; unanswered questions are counted separately below and are not included here.
        int errosQuantidade = simulado.getQuestoesResolvidasQuantidade() - simulado.getAcertosQuantidade();
        tvQuantidadeErros = findViewById(R.id.tvQuantidadeErros);
        String erros = getResources().getQuantityString(R.plurals.simulado_qtderros, errosQuantidade, errosQuantidade);
        tvQuantidadeErros.setText(erros);

        tvQuantidadeQuestoesNaoRespond = findViewById(R.id.tvQuantidadeQuestoesNaoRespond);
        int naoRespondidas = simulado.getQuestoesNaoResolvidasQuantidade();
        // With no unanswered questions the line is removed from the layout (GONE) instead of
        // showing a zero count.
        if (naoRespondidas > 0) {
            String questoesNaoRespond = getResources().getQuantityString(R.plurals.simulado_qtdquestoesnaorespondidas, simulado.getQuestoesNaoResolvidasQuantidade(), simulado.getQuestoesNaoResolvidasQuantidade());
            tvQuantidadeQuestoesNaoRespond.setText(questoesNaoRespond);
        } else {
            tvQuantidadeQuestoesNaoRespond.setVisibility(View.GONE);
        }

        hlQuestoes = findViewById(R.id.hlQuestoes);
        // Must run after hlQuestoes is assigned, since carregarQuestoes adds one marker view per
        // question to it.
        carregarQuestoes(simulado.getQuestoes());

        lyInformacoesCompartilhamento = findViewById(R.id.lyInformacoesCompartilhamento);
        lnAplicativoTitulo = findViewById(R.id.lnAplicativoTitulo);

        vwQuestoesTitulo = findViewById(R.id.vwQuestoesTitulo);
        tvQuestoesTitulo = vwQuestoesTitulo.findViewById(R.id.tvTitulo);
        tvQuestoesTitulo.setText(R.string.simulado_resultado_questoes_titulo);
        ImageView imgTitulo = vwQuestoesTitulo.findViewById(R.id.imgTitulo);
        imgTitulo.setImageDrawable(getResources().getDrawable(R.drawable.ic_questao));

        lyQuestoes = findViewById(R.id.lyQuestoes);
        // Clicking the header toggles the question grid; the header's isExpandido flag decides
        // between hiding the list and collapsing, or showing it and expanding, so list visibility
        // and header state always change together.
        vwQuestoesTitulo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (vwQuestoesTitulo.isExpandido) {
                    lyQuestoes.setVisibility(View.GONE);
                    vwQuestoesTitulo.recolher();
                } else {
                    lyQuestoes.setVisibility(View.VISIBLE);
                    vwQuestoesTitulo.expandir();
                }
            }
        });

        vwRevisaoTitulo = findViewById(R.id.vwRevisaoTitulo);
        tvRevisaoTitulo = vwRevisaoTitulo.findViewById(R.id.tvTitulo);
        tvRevisaoTitulo.setText(R.string.simulado_resultado_revisao_titulo);

        hlRevisoes = findViewById(R.id.hlRevisoes);
        ImageView imgTituloRevisao = vwRevisaoTitulo.findViewById(R.id.imgTitulo);
        imgTituloRevisao.setImageDrawable(getResources().getDrawable(R.drawable.ic_revisao));
        // Same toggle for the revision area, paired with vwRevisaoTitulo's expanded flag.
        vwRevisaoTitulo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (vwRevisaoTitulo.isExpandido) {
                    hlRevisoes.setVisibility(View.GONE);
                    vwRevisaoTitulo.recolher();
                } else {
                    hlRevisoes.setVisibility(View.VISIBLE);
                    vwRevisaoTitulo.expandir();
                }
            }
        });

        tvCompartilhamento = findViewById(R.id.tvCompartilhamento);
        swFacebookCompartilhar = findViewById(R.id.swFacebookCompartilhar);
        // The switch itself ignores taps; the whole lyFacebook row takes the click, so there is a
        // single path that flips the switch and stores the choice together.
        swFacebookCompartilhar.setClickable(false);

        lyFacebook = findViewById(R.id.lyFacebook);
        lyFacebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The new state is read back from the switch, written into the shared
                // ConfiguracoesGerais and stored through setConfiguracoesGerais with the
                // application context, so the choice carries over to later screens.
                swFacebookCompartilhar.setChecked(!swFacebookCompartilhar.isChecked());
                ConfiguracoesGerais config = SimuladoJaAplicacao.getInstance().getConfiguracoesGerais();
                config.setIsCompartilharFacebook(swFacebookCompartilhar.isChecked());
                SimuladoJaAplicacao.getInstance().setConfiguracoesGerais(config, getApplicationContext());
            }
        });

        // With Facebook display disabled in configuration the row and its heading are hidden and
        // concluir also ignores the switch; when enabled, a null configuration leaves the switch
        // at its layout default.
        if (SimuladoJaConfiguracao.getInstance().FACEBOOK_EXIBIR) {
            ConfiguracoesGerais config = SimuladoJaAplicacao.getInstance().getConfiguracoesGerais();
            if (config != null) {
                swFacebookCompartilhar.setChecked(config.getIsCompartilharFacebook());
            }
            lyFacebook.setVisibility(View.VISIBLE);
            tvCompartilhamento.setVisibility(View.VISIBLE);
        } else {
            lyFacebook.setVisibility(View.GONE);
            tvCompartilhamento.setVisibility(View.GONE);
        }

        btnConcluir = findViewById(R.id.btnConcluir);
        btnConcluir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                concluir();
            }
        });

        btnExcluir = findViewById(R.id.btnExcluir);
        btnExcluir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                excluir();
            }
        });

        this.setTitle(getString(R.string.tela_simulado_editar));

        // Non-PRO users get extra spacing at the end of the content, leaving room for the footer
        // ad added in onResume.
        espacamentoItemAnuncio.setVisibility(SimuladoJaAplicacao.getInstance().isPossuiAtualizacaoPRO() ? View.GONE : View.VISIBLE);
    }

    /**
     * Asks for confirmation before deleting. Only the positive button acts: it deletes the record
     * by id, calls acrescentarUmaPaginaAcessadasBanner and closes the screen. The negative button
     * only dismisses the dialog.
     */
    public void excluir() {


        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.DialogMaterialTheme);

        // Add the buttons
        builder.setMessage(getString(R.string.mensagem_simulado_confirmacao_excluir))
                .setTitle(R.string.mensagem_atencao)
                .setPositiveButton(R.string.dialog_sim, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // User clicked OK button

                        SimuladoBus simuladoBus = new SimuladoBus(getApplicationContext());
                        simuladoBus.Excluir(simulado.getId());
                        SimuladoJaAplicacao.getInstance().acrescentarUmaPaginaAcessadasBanner(getApplicationContext());

                        finish();

                    }
                })
                .setNegativeButton(R.string.dialog_nao, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                    }
                });

        builder.create().show();
    }

    @Override
    public void onBackPressed() {

        super.onBackPressed();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        MenuInflater inflater = getMenuInflater();
        // Inflates the share menu, whose compartilharItem entry is handled in
        // onOptionsItemSelected.
        inflater.inflate(R.menu.compartilhar, menu);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The share item runs compartilharItem, the up arrow finishes the activity, and any other
        // id goes to the superclass.
        switch (item.getItemId()) {
            case R.id.compartilharItem:
                compartilharItem();
                return true;
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    public void compartilharItem() {

        // The app title strip is visible only while the screenshot is taken, so it appears in the
        // captured image; it returns to INVISIBLE afterwards whether sharing succeeded or threw,
        // because the restoring line sits after the try/catch.
        lnAplicativoTitulo.setVisibility(View.VISIBLE);
        
        try {
            // gerarSalvarScreenshot renders lyInformacoesCompartilhamento and returns a string
            // that is parsed into the Uri attached as EXTRA_STREAM.
            String caminhoArquivo = UtilitarioAplicacao.gerarSalvarScreenshot(this, lyInformacoesCompartilhamento);

            Uri imageUri = Uri.parse(caminhoArquivo);
            Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
            shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
            shareIntent.putExtra(Intent.EXTRA_TEXT, getResources().getText(R.string.compartilhamento_tag));
            shareIntent.setType("image/*");

            startActivity(Intent.createChooser(shareIntent, getResources().getText(R.string.compartilhar_titulo)));
        } catch (Exception e) {
            // Any failure while capturing or launching is reported to the user through
            // publicarMensagemErro with a fixed screen label rather than propagating.
            UtilitarioAplicacao.getInstance().publicarMensagemErro(e.getMessage(), "Simulado - Resultado", this, getString(R.string.erro_compartilhar_mensagem_usuario));
        }

        lnAplicativoTitulo.setVisibility(View.INVISIBLE);
    }

    /**
     * Both branches end the same way: the simulado is flagged concluded, saved with
     * SimuladoBus.Atualizar, acrescentarUmaPaginaAcessadasBanner is called and the activity
     * finishes. The Facebook branch does this inside compartilharFacebook after opening the share
     * dialog.
     */
    private void concluir() {

        // Guards the case where onCreate returned early without a simulado.
        if (simulado == null) {
            return;
        }

        if (SimuladoJaConfiguracao.getInstance().FACEBOOK_EXIBIR && swFacebookCompartilhar.isChecked()) {
            compartilharFacebook(simulado.getQuestoesQuantidade(), simulado.getMateriasTexto(), simulado.getDataHoraInicio(), simulado.getDuracao());
        } else {
            simulado.setIsConcluido(true);
            SimuladoBus simuladoBus = new SimuladoBus(this);
            simuladoBus.Atualizar(simulado);

            SimuladoJaAplicacao.getInstance().acrescentarUmaPaginaAcessadasBanner(this);
            finish();
        }

    }

    /**
     * Builds an Open Graph "take" action around a "test" object that carries the question count,
     * title and description, shows it in the share dialog, then concludes the simulado.
     */
    private void compartilharFacebook(int questoesQuantidade, String materias, DataCalendario data, Duracao duracao) {

        // The SDK is initialized and a new callback manager is created on every call; the
        // registered callbacks take no action, so the share outcome does not change what happens
        // next.
        FacebookSdk.sdkInitialize(this);
        callbackManager = CallbackManager.Factory.create();

        ShareDialog shareDialog = new ShareDialog(this);
        shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onError(FacebookException e) {
            }
        });

        String titulo = getResources().getQuantityString(R.plurals.simulado_qtdequestoes, questoesQuantidade, questoesQuantidade);
        // The title starts with the pluralized question count and gains " - " plus the truncated
        // duration only when a duration exists and exceeds zero seconds.
        if (duracao != null && duracao.getTotalEmSegundos() > 0) {
            titulo = titulo + " - " + duracao.toStringHMSTrunc();
        }

        String descricao = getString(R.string.simulado_compartilhamento_materias) + ": " + materias;

        // The start time is formatted in UTC, so the Z pattern always produces the offset "+0000".
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd\'T\'HH:mm:ssZ");
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        String strDate = simpleDateFormat.format(data);

        ShareOpenGraphObject object = new ShareOpenGraphObject.Builder()
                .putString("og:type","simuladoja_concursos:test")
                .putInt("test:quant_questoes", questoesQuantidade)
                .putString("fb:app_id", getString(R.string.facebook_app_id))
                .putString("og:url", getString(R.string.url_site_aplicativo))
                .putString("og:title", titulo)
                .putString("og:description", descricao)
                .build();

        ShareOpenGraphAction action = new ShareOpenGraphAction.Builder()
                .setActionType("simuladoja_concursos:take")
                .putObject("test", object)
                .putBoolean("fb:explicitly_shared", true)
                .putString("start_time", strDate)
                .build();

        ShareOpenGraphContent content = new ShareOpenGraphContent.Builder()
                .setPreviewPropertyName("test")
                .setAction(action)
                .setShareHashtag(
                        new ShareHashtag.Builder()
                                .setHashtag(getString(R.string.compartilhamento_tag))
                                .build())
                .build();

        // Showing the dialog does not block: the lines below run at once, so the simulado is
        // marked concluded and the screen closes whether the user posts, cancels or hits an error.
        ShareDialog.show(this, content);

        simulado.setIsConcluido(true);

        SimuladoBus simuladoBus = new SimuladoBus(this);
        simuladoBus.Atualizar(simulado);

        SimuladoJaAplicacao.getInstance().acrescentarUmaPaginaAcessadasBanner(this);
        finish();

    }

    /**
     * Adds one marker per question, in list order, styled by outcome: an alternative id above zero
     * means the user answered, and isAcertouQuestao then chooses between the correct and wrong
     * style; an id of zero or less marks it unanswered.
     */
    private void carregarQuestoes(ArrayList<Questao> questoes) {
        for (int i = 0; i < questoes.size(); i++) {
            QuestaoResultadoView questao = new QuestaoResultadoView(this);
            Questao questaoAdicionada = questoes.get(i);
            if (questaoAdicionada.getAlternativaUsuarioId() > 0) {
                if (questaoAdicionada.isAcertouQuestao()) {
                    questao.setAcertouQuestao();
                } else {
                    questao.setErrouQuestao();
                }
            } else {
                questao.setNaoRespondeuQuestao();
            }

            questao.tvTexto.setText(questaoAdicionada.getNumeroQuestao());

            // The index is copied into a final local so each listener captures its own position,
            // which matches the question's position in simulado.getQuestoes().
            final int indiceQuestao = i;
            questao.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    visualizarQuestao(indiceQuestao);
                }
            });

            hlQuestoes.addView(questao);
        }
    }

    /**
     * Stores the clicked index on the simulado and sends the whole simulado to
     * SimuladoVerQuestoesActivity under the same extra key this screen reads; the footer ad is
     * detached first.
     */
    private void visualizarQuestao(int indiceQuestao) {

        simulado.setQuestaoVisualizarAtivaPosicao(indiceQuestao);
        removerAnuncio(null);
        Intent tela = new Intent(this, SimuladoVerQuestoesActivity.class);
        tela.putExtra(SimuladoJaAplicacao.SIMULADO_SELECIONADO, simulado);
        startActivity(tela);
    }

    /**
     * Adds one tag view per prova name to the flow layout; a null list adds nothing.
     */
    private void carregarProvas(ArrayList<String> provas) {
        if (provas != null) {
            for (int i = 0; i < provas.size(); i++) {
                TextoTagView tag = new TextoTagView(this);
                tag.tvTexto.setText(provas.get(i));
                hlProvas.addView(tag);
            }
        }
    }

    /**
     * Same as carregarProvas, for matérias; a null list adds nothing.
     */
    private void carregarMaterias(ArrayList<String> materias) {
        if (materias != null) {
            for (int i = 0; i < materias.size(); i++) {
                TextoTagView tag = new TextoTagView(this);
                tag.tvTexto.setText(materias.get(i));
                hlMaterias.addView(tag);
            }
        }
    }

    /**
     * Returns a uniform value in the half-open range from startsfrom up to startsfrom + range,
     * using Math.random.
     */
    protected float getRandom(float range, float startsfrom) {
        return (float) (Math.random() * range) + startsfrom;
    }

    /**
     * Draws a single bar whose height is the correct-answer percentage, with axis lines, grid,
     * labels, values and touch disabled so only the colored bar shows.
     */
    private void carregarGrafico(float porcentagemAcerto) {
        grafico.setDrawBarShadow(true);
        grafico.setDrawValueAboveBar(false);

        grafico.setDescription("");

        grafico.setTouchEnabled(false);
        grafico.setPinchZoom(false);
        grafico.setClickable(false);
        grafico.setDrawGridBackground(false);

        XAxis xAxis = grafico.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawAxisLine(false);
        xAxis.setDrawGridLines(false);
        xAxis.setDrawLabels(false);

        YAxis leftAxis = grafico.getAxisLeft();
        leftAxis.setDrawAxisLine(false);
        leftAxis.setDrawGridLines(false);
        leftAxis.setDrawLabels(false);
        // Both axes are pinned to 0–100 so the bar's height reads as a share of 100, e.g. a score
        // of 77 reaches 77% of the chart height.
        leftAxis.setAxisMinValue(0f);
        leftAxis.setAxisMaxValue(100f);

        YAxis rightAxis = grafico.getAxisRight();
        rightAxis.setDrawAxisLine(false);
        rightAxis.setDrawGridLines(false);
        rightAxis.setDrawLabels(false);
        rightAxis.setAxisMinValue(0f);
        rightAxis.setAxisMaxValue(100f);

        ArrayList<BarEntry> entradasAcertosPorcentagem = new ArrayList<BarEntry>();

        entradasAcertosPorcentagem.add(new BarEntry(0, porcentagemAcerto));

        BarDataSet setAcertosPorcentagem = new BarDataSet(entradasAcertosPorcentagem, "");
        // Color bands: below 30 uses the ruim color, 30 up to below 60 razoavel, and 60 and above
        // otimo; e.g. 45 falls in the middle band and 77 in the top one. The values are color
        // resource ids resolved with this context.
        if (porcentagemAcerto < 60) {
            if (porcentagemAcerto < 30) {
                setAcertosPorcentagem.setColors(new int[]{R.color.simulado_resolvido_grafico_acerto_ruim}, this);
            } else {
                setAcertosPorcentagem.setColors(new int[]{R.color.simulado_resolvido_grafico_acerto_razoavel}, this);
            }
        } else {
            setAcertosPorcentagem.setColors(new int[]{R.color.simulado_resolvido_grafico_acerto_otimo}, this);
        }

        ArrayList<IBarDataSet> dataSets = new ArrayList<IBarDataSet>();
        dataSets.add(setAcertosPorcentagem);

        BarData data = new BarData(dataSets);
        data.setDrawValues(false);
        data.setBarWidth(0f);
        // The last setBarWidth call sets the width, and setFitBars then adjusts the x range so the
        // whole bar stays visible.
        data.setBarWidth(9f);
        grafico.setData(data);
        grafico.setFitBars(true);

        // The bar grows from zero to its value over 2500 ms.
        grafico.animateY(2500);
     }

    /**
     * A result for request code 12 reruns the share flow; other codes only reach the superclass.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {        super.onActivityResult(requestCode, resultCode, data);		switch (requestCode) {            case 12: {				compartilharItem();				break;            }        }    }

    @Override
    public void onResume() {

        super.onResume();

        // Ads are refreshed only for non-PRO users who accepted GDPR consent, and the fullscreen
        // ad is loaded only when the application holds none yet.
        if (!SimuladoJaAplicacao.getInstance().isPossuiAtualizacaoPRO() && SimuladoJaAplicacao.getInstance().gdprConsentimentoAceito) {
            SimuladoJaAplicacao.getInstance().recarregarExibirBannerRodape(SimuladoJaAplicacao.getInstance().bannerRodapeExibido);
            if (SimuladoJaAplicacao.getInstance().bannerFullscreen == null) {
                SimuladoJaAplicacao.getInstance().carregarBannerFullscreen(getBaseContext());
            }
        }

        // Null when onCreate returned early. For non-PRO users the shared ad view goes into the
        // footer and the scroll view gets a bottom margin of espacamentoTelaComAnuncio so content
        // is not hidden behind it; PRO hides the footer and clears the margin. setLayoutParams is
        // called so the changed margin is applied.
        if (lnRodapeAnuncio != null) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) svTela.getLayoutParams();
            if (!SimuladoJaAplicacao.getInstance().isPossuiAtualizacaoPRO()) {
                SimuladoJaAplicacao.getInstance().adicionarAnuncioRodape(lnRodapeAnuncio);
                lnRodapeAnuncio.setVisibility(View.VISIBLE);
                params.bottomMargin = (int) getResources().getDimension(R.dimen.espacamentoTelaComAnuncio);
                svTela.setLayoutParams(params);
            } else {
                lnRodapeAnuncio.setVisibility(View.GONE);
                params.bottomMargin = 0;
                svTela.setLayoutParams(params);
            }
        }
    }

    @Override
    public void onPause() {

        super.onPause();

        // Detaching on pause, and again on stop, keeps the footer from holding the shared ad view
        // while this screen is not in the foreground.
        removerAnuncio(null);
        Log.i("Admob", "SimuladoEditarActivity onPause");

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {

        super.onStop();
        removerAnuncio(null);
    }

    /**
     * Runs on the main thread as an EventBus subscriber for AdmobRemoverAnuncioEvent and is also
     * called directly with null; the event itself is never read. It removes the application's
     * shared AdView from this footer, because an Android view can have only one parent and must be
     * detached before another layout can add it. Removing a view that is not a child has no
     * effect.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void removerAnuncio(AdmobRemoverAnuncioEvent mensagem) {

        if (lnRodapeAnuncio != null) {
            lnRodapeAnuncio.removeView(SimuladoJaAplicacao.getInstance().getAdView());
        }
        Log.i("Admob", "removeu anuncios event - SimuladoEditarActivity");
    }

}
