/*
 * Builds the result screen for the test kept as the active simulado in the SimuladoJaAplicacao
 * singleton: counts, hit percentage, a bar chart, duration, date, exam and subject tags, and one
 * tile per question. From here the user can conclude the test, delete it, share a screenshot, or
 * go back. Going back resumes the test's timer. Concluding or deleting persists the change through
 * SimuladoBus, replaces the active simulado with a new empty Simulado and finishes the screen.
 * Footer ads and the bottom margin are applied on resume, and the shared ad view is detached on
 * pause, stop, question viewing or an AdmobRemoverAnuncioEvent.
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

import androidx.appcompat.app.ActionBar;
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
import com.github.mikephil.charting.charts.HorizontalBarChart;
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
import java.util.Calendar;
import java.util.TimeZone;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SimuladoResultadoActivity extends ActivityBase {
    //#region Rodape
    private LinearLayout lnRodapeAnuncio;
    private InterstitialAd bannerPagina;
    //#endregion

    private ScrollView svTela;
    private View espacamentoItemAnuncio;
    private FirebaseAnalytics tracker;
    /**
     * Created anew each time compartilharFacebook runs and registered with that call's
     * ShareDialog.
     */
    private CallbackManager callbackManager;
    //#region TituloLista
    private TextView tvQuestoesTitulo;
    /**
     * Header of the collapsible question grid; clicking it toggles lyQuestoes.
     */
    private TituloExpandableView vwQuestoesTitulo;
    private LinearLayout lyQuestoes;
    //#endregion

    //#region infos
    protected BarChart grafico;
    private HorizontalFlowLayout hlQuestoes;
    private HorizontalFlowLayout hlMaterias;
    private HorizontalFlowLayout hlProvas;
    private RecyclerView lvEnunciado;
    private TextView tvAcertosPorcentagem;
    private TextView tvDuracao;
    private TextView tvQuantidadeQuestoes;
    private TextView tvAcertos; // unicamente quantidade, sem porcentagem (tvAcertosPorcentagem)
    private TextView tvQuantidadeErros;
    private TextView tvQuantidadeQuestoesNaoRespond;
    private TextView tvData;
    //#endregion

    //#region Botoes
    private Button btnConcluir;
    private Button btnExcluir;
    private FloatingActionButton fabNovo;
    //#endregion

    //#region Revisao de questoes
    private TituloExpandableView vwRevisaoTitulo;
    /**
     * Holds the review section; its visibility is toggled by clicks on vwRevisaoTitulo.
     */
    private HorizontalFlowLayout hlRevisoes;
    private TextView tvRevisaoTitulo;
    //#endregion

    //#region Compartilhamento
    private TextView tvCompartilhamento;
    private LinearLayout lnAplicativoTitulo;
    /**
     * Region captured as an image by compartilharItem; lnAplicativoTitulo sits inside it so the
     * app title appears only in the shared picture.
     */
    private LinearLayout lyInformacoesCompartilhamento;
    private LinearLayout lyFacebook;
    /**
     * Not clickable on its own; its state changes only through clicks on lyFacebook, which also
     * persist the choice.
     */
    private SwitchCompat swFacebookCompartilhar;
    //#endregion

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.simulado_resultado);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);

        tracker = FirebaseAnalytics.getInstance(this);

        //#region Inicialização
        Simulado simulado;
        float acertosPorcentagem = 0;
        int acertosQuantidade = 0;
        String acertosPorcentagemTexto = "0%";
        String acertosQuantidadeTexto;
        String quantidadeQuestoesTexto = "";
        //#endregion

        simulado = SimuladoJaAplicacao.getInstance().getSimuladoAtivo(this);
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
        // Plural resources pick the singular or plural form from the count and also insert the
        // count, so 1 gives the singular text and 0 or 5 the plural one.
        quantidadeQuestoesTexto = getResources().getQuantityString(R.plurals.simulado_qtdequestoes, quantidadeQuestoes, quantidadeQuestoes);
        tvQuantidadeQuestoes.setText(quantidadeQuestoesTexto);
        acertosQuantidade = simulado.getAcertosQuantidade();
        tvAcertos = findViewById(R.id.tvAcertos);
        acertosQuantidadeTexto = getResources().getQuantityString(R.plurals.simulado_qtdacertos, acertosQuantidade, acertosQuantidade);
        tvAcertos.setText(acertosQuantidadeTexto);

        // With no questions the division would fail, and with no hits the result is 0 anyway, so
        // both cases keep the default "0%" and a zero bar.
        if (quantidadeQuestoes > 0 && acertosQuantidade > 0) {
            try {
                DecimalFormat formato = new DecimalFormat("");
                // Integer arithmetic happens before the float conversion, so the result is
                // truncated: 7 hits out of 9 gives 700 / 9 = 77, stored as 77.0.
                acertosPorcentagem = (acertosQuantidade * 100 / quantidadeQuestoes);
                // A leading "0" is added only when the truncated value is below 1, which happens
                // with a few hits among many questions, e.g. 1 of 200 gives 100 / 200 = 0.
                acertosPorcentagemTexto = (acertosPorcentagem < 1 ? "0" : "") + formato.format(acertosPorcentagem) + "%";
            } catch (Exception e) {
            }
        }
        // The layout element is a HorizontalBarChart stored in a BarChart field, so
        // carregarGrafico draws a single horizontal bar filled up to the percentage.
        grafico = findViewById(R.id.grafico);
        carregarGrafico(acertosPorcentagem);
        tvAcertosPorcentagem = findViewById(R.id.tvAcertosPorcentagem);
        tvAcertosPorcentagem.setText(acertosPorcentagemTexto);
        tvDuracao = findViewById(R.id.tvDuracao);
        tvDuracao.setText(simulado.getDuracaoTexto());
        tvData = findViewById(R.id.tvData);
        tvData.setText(simulado.getDataHoraInicio().formatado(UtilitarioAplicacao.FORMATO_DATA));
        //#region Questões não respondidas
        int questoesErros = simulado.getQuestoesResolvidasQuantidade() - simulado.getAcertosQuantidade();
        tvQuantidadeErros = findViewById(R.id.tvQuantidadeErros);
        String texto = getResources().getQuantityString(R.plurals.simulado_qtderros, questoesErros, questoesErros);
        tvQuantidadeErros.setText(texto);
        tvQuantidadeQuestoesNaoRespond = findViewById(R.id.tvQuantidadeQuestoesNaoRespond);
        // The unanswered line is hidden entirely when every question was resolved, rather than
        // showing a zero count.
        if (simulado.getQuestoesNaoResolvidasQuantidade() > 0) {
            texto = getResources().getQuantityString(R.plurals.simulado_qtdquestoesnaorespondidas, simulado.getQuestoesNaoResolvidasQuantidade(), simulado.getQuestoesNaoResolvidasQuantidade());
            tvQuantidadeQuestoesNaoRespond.setText(texto);
        } else {
            tvQuantidadeQuestoesNaoRespond.setVisibility(View.GONE);
        }
        //#endregion
        hlQuestoes = findViewById(R.id.hlQuestoes);
        // Builds one tile per question in list order; tile positions match the indexes later
        // passed to visualizarQuestao.
        carregarQuestoes(simulado.getQuestoes());

        //#region Compartilhamento
        lyInformacoesCompartilhamento = findViewById(R.id.lyInformacoesCompartilhamento);
        lnAplicativoTitulo = findViewById(R.id.lnAplicativoTitulo);
        //#endregion

        //#region Ações de validações
        vwQuestoesTitulo = findViewById(R.id.vwQuestoesTitulo);
        tvQuestoesTitulo = vwQuestoesTitulo.findViewById(R.id.tvTitulo);
        tvQuestoesTitulo.setText(R.string.simulado_resultado_questoes_titulo);
        ImageView imgQuestoesTitulo = vwQuestoesTitulo.findViewById(R.id.imgTitulo);
        imgQuestoesTitulo.setImageDrawable(getResources().getDrawable(R.drawable.ic_questao));
        lyQuestoes = findViewById(R.id.lyQuestoes);
        // Expansion state is read from the header view's isExpandido flag; the content's
        // visibility is switched here and the header changes its own look through recolher or
        // expandir.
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
        ImageView imgRevisaoTitulo = vwRevisaoTitulo.findViewById(R.id.imgTitulo);
        imgRevisaoTitulo.setImageDrawable(getResources().getDrawable(R.drawable.ic_revisao));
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
        //#endregion

        //#region Compartilhamento



        tvCompartilhamento = findViewById(R.id.tvCompartilhamento);
        swFacebookCompartilhar = findViewById(R.id.swFacebookCompartilhar);
        // Making the switch itself unclickable leaves the whole lyFacebook row as the only toggle,
        // so every change passes through the listener that saves it.
        swFacebookCompartilhar.setClickable(false);
        lyFacebook = findViewById(R.id.lyFacebook);
        lyFacebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Flips the switch and writes the new value into the general settings straight
                // away, so the choice persists even if the test is never concluded.
                swFacebookCompartilhar.setChecked(!swFacebookCompartilhar.isChecked());
                ConfiguracoesGerais dados = SimuladoJaAplicacao.getInstance().getConfiguracoesGerais();
                dados.setIsCompartilharFacebook(swFacebookCompartilhar.isChecked());
                SimuladoJaAplicacao.getInstance().setConfiguracoesGerais(dados, getApplicationContext());
            }
        });

        // verifica se o sitema está preparado para exibir o facebook
        if (SimuladoJaConfiguracao.getInstance().FACEBOOK_EXIBIR) {
            // Restores the last saved sharing choice; when no settings exist the switch keeps its
            // layout default.
            ConfiguracoesGerais dados = SimuladoJaAplicacao.getInstance().getConfiguracoesGerais();
            if (dados != null)
                swFacebookCompartilhar.setChecked(dados.getIsCompartilharFacebook());
            lyFacebook.setVisibility(View.VISIBLE);
            tvCompartilhamento.setVisibility(View.VISIBLE);
        } else {
            lyFacebook.setVisibility(View.GONE);
            tvCompartilhamento.setVisibility(View.GONE);
        }
        //#endregion

        //#region Botões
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
        //#endregion
        setTitle(getString(R.string.tela_resultado_titulo));

        //##region Anuncios
        espacamentoItemAnuncio.setVisibility(SimuladoJaAplicacao.getInstance().isPossuiAtualizacaoPRO() == false ? View.VISIBLE : View.GONE);

        //#endregion

    }

    /**
     * Asks for confirmation first; only the positive button reaches excluirConfirmado, and the
     * negative one just closes the dialog.
     */
    private void excluir() {
        AlertDialog.Builder confirmacao = new AlertDialog.Builder(this, R.style.DialogMaterialTheme);
        confirmacao.setMessage(getString(R.string.mensagem_simulado_confirmacao_excluir))
                .setTitle(R.string.mensagem_atencao)
                .setPositiveButton(R.string.dialog_sim, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        excluirConfirmado();
                    }
                }).setNegativeButton(R.string.dialog_nao, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                /* nada acontece */
            }
        });
        confirmacao.create().show();


    }

    /**
     * Deletes the stored test by id, then clears the active one so no other screen keeps showing
     * the deleted test.
     */
    private void excluirConfirmado() {
        Simulado simulado = SimuladoJaAplicacao.getInstance().getSimuladoAtivo(getApplicationContext());

        SimuladoBus simuladoBus = new SimuladoBus(getApplicationContext());
        simuladoBus.Excluir(simulado.getId());

        // A new empty Simulado replaces the active one instead of null, so later getSimuladoAtivo
        // callers still receive an object.
        simulado = new Simulado();
        SimuladoJaAplicacao.getInstance().setSimuladoAtivo(simulado, getApplicationContext());
        // Counts this exit as an accessed page for the application's full-screen banner logic, the
        // same as a concluded test.
        SimuladoJaAplicacao.getInstance().acrescentarUmaPaginaAcessadasBanner(getApplicationContext());
        finish();
    }

    @Override
    public void onBackPressed() {
        // Runs before super so that the simulado is reopened and its timer corrected before the
        // activity finishes.
        voltarParaQuestoes();
        super.onBackPressed();
    }

    /**
     * Reopens the test for answering: it is marked as not finished and its timer start is moved so
     * that the elapsed time continues from the recorded duration.
     */
    public void voltarParaQuestoes() {
        Simulado simulado = SimuladoJaAplicacao.getInstance().getSimuladoAtivo(this);
        simulado.setIsFinalizado(false);
        Calendar date = Calendar.getInstance();
        // Going back by the elapsed duration makes now minus start equal that duration: at 12:00
        // with 10 minutes recorded, the new start is 11:50, so the timer resumes at 10:00 instead
        // of counting the time spent here.
        long timeInMillis = date.getTimeInMillis() - simulado.getDuracao().getTotalEmMilisegundos();
        DataCalendario dataCorrigida = new DataCalendario(timeInMillis);
        simulado.setDataInicioCronometro(dataCorrigida);
        SimuladoJaAplicacao.getInstance().setSimuladoAtivo(simulado, this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Clearing first stops items from an inherited menu from being shown next to the share
        // item.
        menu.clear();
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.compartilhar, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result for request code 12 reruns the screenshot share; any other request code is
        // ignored here.
        switch (requestCode) {
            case 12:
                compartilharItem();
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            // The toolbar's up arrow behaves like the back key, reopening the test before closing
            // this screen.
            case android.R.id.home:
                voltarParaQuestoes();
                finish();
                return true;
            case R.id.compartilharItem:
                compartilharItem();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Shares a screenshot of the results area through the system chooser, together with the
     * hashtag text from compartilhamento_tag.
     */
    public void compartilharItem() {
        // Shows the app title before the capture so it is part of the image; it is hidden again
        // afterwards whether or not the share succeeded.
        lnAplicativoTitulo.setVisibility(View.VISIBLE);
        try {
            // Saves an image of lyInformacoesCompartilhamento and returns its location as a
            // string, which is parsed into the Uri sent as EXTRA_STREAM.
            String stringUri = UtilitarioAplicacao.gerarSalvarScreenshot(this, lyInformacoesCompartilhamento);
            Uri uri = Uri.parse(stringUri);
            Intent sendIntent = new Intent();

            sendIntent.setAction(Intent.ACTION_SEND);
            // NEW_TASK lets the chosen sharing app open in its own task.
            sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            sendIntent.putExtra(Intent.EXTRA_STREAM, uri);
            sendIntent.putExtra(Intent.EXTRA_TEXT, getResources().getText(R.string.compartilhamento_tag));
            sendIntent.setType("image/*");
            startActivity(Intent.createChooser(sendIntent, getResources().getText(R.string.compartilhar_titulo)));
        } catch (Exception e) {
            UtilitarioAplicacao.getInstance().publicarMensagemErro(e.getMessage(), "Simulado - Resultado", this, getString(R.string.erro_compartilhar_mensagem_usuario));
        }

        // INVISIBLE rather than GONE keeps the title's space in the layout, so the screen does not
        // shift after each share.
        lnAplicativoTitulo.setVisibility(View.INVISIBLE);
    }

    /**
     * Concludes the test. When Facebook sharing is enabled and switched on, all of the work moves
     * to compartilharFacebook; otherwise the test is concluded here. Both paths end the same way.
     */
    private void concluir() {
        SimuladoBus simuladoBus;
        int quantidadeQuestoes;
        DataCalendario dataAplicacao;
        Duracao duracao;
        String materias;
        Simulado simulado = SimuladoJaAplicacao.getInstance().getSimuladoAtivo(this);

        // With no active simulado the button does nothing and the screen stays open.
        if (simulado != null) {
            if (SimuladoJaConfiguracao.getInstance().FACEBOOK_EXIBIR && swFacebookCompartilhar.isChecked()) {
                quantidadeQuestoes = simulado.getQuestoesQuantidade();
                duracao = simulado.getDuracao();
                materias = simulado.getMateriasTexto();
                dataAplicacao = simulado.getDataHoraInicio();
                compartilharFacebook(quantidadeQuestoes, materias, dataAplicacao, duracao);
            } else {
                // com o facebook selecionado, a conclusão é feita em compartilharFacebook
                simulado.setIsConcluido(true);
                // Persists the concluded flag before the active simulado is replaced, because the
                // replacement would discard the only reference to it.
                simuladoBus = new SimuladoBus(this);
                simuladoBus.Atualizar(simulado);
                simulado = new Simulado();
                SimuladoJaAplicacao.getInstance().setSimuladoAtivo(simulado, this);
                SimuladoJaAplicacao.getInstance().acrescentarUmaPaginaAcessadasBanner(this);
                finish();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Verifica se exibe anuncio ou não


        if (!SimuladoJaAplicacao.getInstance().isPossuiAtualizacaoPRO()) {

            // Ads are reloaded only for non-PRO users who accepted the GDPR consent; the
            // full-screen banner is loaded only when none is cached in the application singleton.
            if (SimuladoJaAplicacao.getInstance().gdprConsentimentoAceito) {
                SimuladoJaAplicacao.getInstance().recarregarExibirBannerRodape(SimuladoJaAplicacao.getInstance().bannerRodapeExibido);

                if (SimuladoJaAplicacao.getInstance().bannerFullscreen == null) {
                    SimuladoJaAplicacao.getInstance().carregarBannerFullscreen(getBaseContext());
                }

            }

        }

        if (lnRodapeAnuncio != null) {

            // The scroll view's bottom margin must follow the footer's visibility, or the last
            // content would lie under the ad or leave an empty gap.
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) svTela.getLayoutParams();
            if (!SimuladoJaAplicacao.getInstance().isPossuiAtualizacaoPRO()) {
                SimuladoJaAplicacao.getInstance().adicionarAnuncioRodape(lnRodapeAnuncio);
                lnRodapeAnuncio.setVisibility(View.VISIBLE);
                // With the ad shown, the margin becomes espacamentoTelaComAnuncio, keeping the
                // scrollable content above the footer.
                layoutParams.bottomMargin = (int) getResources().getDimension(R.dimen.espacamentoTelaComAnuncio);
                svTela.setLayoutParams(layoutParams);

            } else {
                lnRodapeAnuncio.setVisibility(View.GONE);
                // PRO users get no footer and a zero margin, so the content reaches the bottom
                // edge.
                layoutParams.bottomMargin = 0;
                svTela.setLayoutParams(layoutParams);

            }
        }


    }

    /* Facebook */
    private void compartilharFacebook(int quantidadeQuestoes, String materias, DataCalendario dataAplicacao, Duracao duracao) {
        SimuladoBus simuladoBus;

        // Initializes the SDK and creates a new CallbackManager and ShareDialog for this call.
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
            public void onError(FacebookException error) {
            }
        });

        // Title is the plural question count, followed by " - " and the truncated H:M:S duration
        // when the duration is above zero seconds.
        String titulo = getResources().getQuantityString(R.plurals.simulado_qtdequestoes, quantidadeQuestoes, quantidadeQuestoes);
        if (duracao != null && duracao.getTotalEmSegundos() > 0) {
            titulo += " - " + duracao.toStringHMSTrunc();
        }
        String descricao = getString(R.string.simulado_compartilhamento_materias) + ": " + materias;

        String startTime;
        // Produces a UTC timestamp such as 2000-01-01T00:00:00+0000, with Z writing the numeric
        // offset.
        SimpleDateFormat formatoDataUtc = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
        formatoDataUtc.setTimeZone(TimeZone.getTimeZone("UTC"));
        startTime = formatoDataUtc.format(dataAplicacao);

        ShareOpenGraphAction action = null;
        ShareHashtag hash;
        // The Open Graph action wraps a "test" object carrying the title, subjects description,
        // question count, app id and site url; setPreviewPropertyName below must use the same
        // "test" key.
        action = new ShareOpenGraphAction.Builder()
                .setActionType("simuladoja_concursos:take")
                .putObject("test", new ShareOpenGraphObject.Builder()
                        .putString("og:title", titulo)
                        .putString("og:description", descricao)
                        .putString("og:type", "simuladoja_concursos:test")
                        .putInt("test:quant_questoes", quantidadeQuestoes)
                        .putString("fb:app_id", getString(R.string.facebook_app_id))
                        .putString("og:url", getString(R.string.url_site_aplicativo))
                        .build())
                .putBoolean("fb:explicitly_shared", true)
                .putString("start_time", startTime)
                .build();

        ShareOpenGraphContent content;
        hash = new ShareHashtag.Builder().setHashtag(getString(R.string.compartilhamento_tag)).build();
        content = new ShareOpenGraphContent.Builder()
                .setPreviewPropertyName("test")
                .setAction(action)
                .setShareHashtag(hash)
                .build();
        // Opening the dialog does not wait for the share; the test is concluded and the screen
        // finished right after, whatever the user does in the dialog.
        ShareDialog.show(this, content);

        // The active simulado is fetched again here, because concluir passes only derived values
        // to this method.
        Simulado simulado = SimuladoJaAplicacao.getInstance().getSimuladoAtivo(this);
        simulado.setIsConcluido(true);

        simuladoBus = new SimuladoBus(this);
        simuladoBus.Atualizar(simulado);
        simulado = new Simulado();
        SimuladoJaAplicacao.getInstance().setSimuladoAtivo(simulado, this);
        SimuladoJaAplicacao.getInstance().acrescentarUmaPaginaAcessadasBanner(this);
        finish();
    }

    /**
     * Tile status comes from the user's alternative id: a value above 0 means answered, which then
     * splits into hit or miss; 0 or less means unanswered.
     */
    private void carregarQuestoes(ArrayList<Questao> questoes) {
        for (int contador = 0; contador < questoes.size(); contador++) {
            QuestaoResultadoView layout = new QuestaoResultadoView(this);

            Questao questao = questoes.get(contador);

            if (questao.getAlternativaUsuarioId() > 0) {
                if (questao.isAcertouQuestao()) {
                    layout.setAcertouQuestao();
                } else {
                    layout.setErrouQuestao();
                }
            } else {
                layout.setNaoRespondeuQuestao();
            }

            layout.tvTexto.setText(questao.getNumeroQuestao());
            // A final copy of the loop index is needed so each listener keeps its own question
            // position.
            final int indiceQuestao = contador;
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    visualizarQuestao(indiceQuestao);
                }
            });
            hlQuestoes.addView(layout);
        }
    }

    /**
     * Stores the chosen position on the active simulado, detaches the footer ad, then opens
     * SimuladoVerQuestoesActivity with the simulado as an extra.
     */
    private void visualizarQuestao(int indiceQuestao) {
        Simulado simulado = SimuladoJaAplicacao.getInstance().getSimuladoAtivo(this);
        simulado.setQuestaoVisualizarAtivaPosicao(indiceQuestao);

        // Called with null, the same handler used for the event bus event detaches the shared ad
        // view before the next screen opens.
        removerAnuncio(null);

        Intent it = new Intent(this, SimuladoVerQuestoesActivity.class);
        it.putExtra(SimuladoJaAplicacao.SIMULADO_SELECIONADO, simulado);
        startActivity(it);
    }

    private void carregarProvas(ArrayList<String> provas) {
        // A null list adds no tags; an empty list behaves the same.
        if (provas != null) {
            for (int contador = 0; contador < provas.size(); contador++) {
                TextoTagView layout = new TextoTagView(this);
                layout.tvTexto.setText(provas.get(contador));
                hlProvas.addView(layout);
            }
        }
    }

    private void carregarMaterias(ArrayList<String> materias) {
        if (materias != null) {
            for (int contador = 0; contador < materias.size(); contador++) {
                TextoTagView layout = new TextoTagView(this);
                layout.tvTexto.setText(materias.get(contador));
                hlMaterias.addView(layout);
            }
        }
    }

    /**
     * Returns a value from startsfrom up to, but not including, startsfrom + range, using
     * Math.random.
     */
    protected float getRandom(float range, float startsfrom) {

        return (float) (Math.random() * range) + startsfrom;

    }

    /**
     * Draws one bar on a fixed 0 to 100 scale with no labels, grid or touch, so the bar length
     * shows the hit percentage directly.
     */
    private void carregarGrafico(float acertosPorcentagem) {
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
        // Fixing both value axes at 0 to 100 keeps the scale from being fitted to the single
        // value; otherwise 40% would fill the whole chart.
        leftAxis.setAxisMinValue(0f);
        leftAxis.setAxisMaxValue(100f);

        YAxis rightAxis = grafico.getAxisRight();
        rightAxis.setDrawAxisLine(false);
        rightAxis.setDrawGridLines(false);
        rightAxis.setDrawLabels(false);
        rightAxis.setAxisMinValue(0f);
        rightAxis.setAxisMaxValue(100f);

        ArrayList<BarEntry> entradasAcertosPorcentagem = new ArrayList<>();
        entradasAcertosPorcentagem.add(new BarEntry(0, acertosPorcentagem));

        BarDataSet setAcertosPorcentagem = new BarDataSet(entradasAcertosPorcentagem, "");
        // Color bands: below 30 uses the poor color, 30 up to below 60 the fair color, and 60 or
        // more the good color; 45 lands in fair.
        if (acertosPorcentagem < 60) {
            if (acertosPorcentagem < 30) {
                setAcertosPorcentagem.setColors(new int[]{R.color.simulado_resolvido_grafico_acerto_ruim}, this);
            } else {
                setAcertosPorcentagem.setColors(new int[]{R.color.simulado_resolvido_grafico_acerto_razoavel}, this);
            }
        } else {
            setAcertosPorcentagem.setColors(new int[]{R.color.simulado_resolvido_grafico_acerto_otimo}, this);
        }
        ArrayList<IBarDataSet> dataSets = new ArrayList<>();
        dataSets.add(setAcertosPorcentagem);

        BarData data = new BarData(dataSets);
        data.setDrawValues(false);
        data.setBarWidth(0f);
        // Width 9 applies, as the last value set, and setFitBars then fits the axis around that
        // bar.
        data.setBarWidth(9f);
        grafico.setData(data);
        grafico.setFitBars(true);
        // The bar grows from zero over 2500 milliseconds each time the chart is loaded.
        grafico.animateY(2500);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Detaches the shared footer ad whenever the screen leaves the foreground, so another
        // screen can attach the same view.
        removerAnuncio(null);
        Log.i("Admob", "SimuladoResultadoActivity onPause");
    }

    @Override
    public void onStop() {
        super.onStop();
        removerAnuncio(null);
    }

    /**
     * Runs on the main thread for bus events and is also called directly with null; the event is
     * never read. One View can have only one parent, so removing the shared AdView lets it be
     * added to another layout, and nothing happens when the footer is missing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void removerAnuncio(AdmobRemoverAnuncioEvent admobAnuncioEvent) {
        if (lnRodapeAnuncio != null)
            lnRodapeAnuncio.removeView(SimuladoJaAplicacao.getInstance().getAdView());

        Log.i("Admob", "removeu anuncios event - SimuladoResultadoActivity");
    }
}
