/*
 * Binds each solved test in a list to a card in a RecyclerView. Each card gets its texts and a
 * hit-percentage bar, coloured red-band below 30, middle band below 60 and best band from 60 up,
 * and sized to that percentage. The share button hides some controls, has a screenshot of the
 * card's info layout taken and sent through the system share chooser, then restores them. The
 * Facebook button builds an Open Graph "take test" action from the item, and the edit area loads
 * the full Simulado by id and opens the edit screen. The adapter reads the caller's own list,
 * which addListItem and removeListItem change in place, and taps on a whole card go through the
 * view holder to an optional custom listener.
 */
package com.velreno.simuladoja_concursos.controllers.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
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
import com.velreno.simuladoja_concursos.R;
import com.velreno.simuladoja_concursos.aplicacao.SimuladoJaAplicacao;
import com.velreno.simuladoja_concursos.aplicacao.SimuladoJaConfiguracao;
import com.velreno.simuladoja_concursos.aplicacao.UtilitarioAplicacao;
import com.velreno.simuladoja_concursos.controllers.SimuladoEditarActivity;
import com.velreno.simuladoja_concursos.controllers.extras.RecyclerViewOnClickListenerHack;
import com.velreno.simuladoja_concursos.models.business.SimuladoBus;
import com.velreno.simuladoja_concursos.models.entities.DataCalendario;
import com.velreno.simuladoja_concursos.models.entities.Duracao;
import com.velreno.simuladoja_concursos.models.entities.Simulado;
import com.velreno.simuladoja_concursos.models.entities.SimuladoResolvido;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.TimeZone;

public class SimuladoResolvidoItemAdapter extends RecyclerView.Adapter<SimuladoResolvidoItemAdapter.SimuladoResolvidoItemViewHolder>
{

    /**
     * An Activity rather than a plain Context, because it is handed to ShareDialog and is used to
     * start the share chooser and the edit screen.
     */
    private Activity context;
    private LayoutInflater inflater;
    /**
     * A new instance replaces this on every Facebook share, so it only ever holds the callback of
     * the latest share dialog.
     */
    private CallbackManager callbackManager;
    private List<SimuladoResolvido> lista;
    /**
     * Receives card taps from the view holder; it stays null until
     * setRecyclerViewOnClickListenerHack is called, and taps are ignored while it is null.
     */
    private RecyclerViewOnClickListenerHack rvOnClickListenerCustom;

    /**
     * The list is kept by reference, so later edits by the caller, or by add and remove here, show
     * up in getItemCount and in binding.
     */
    public SimuladoResolvidoItemAdapter(Activity c, List<SimuladoResolvido> l)
    {
        context = c;
        lista = l;
        // The inflater is taken once from the Activity and reused for every card created in
        // onCreateViewHolder.
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * A position outside 0..size-1 throws IndexOutOfBoundsException, as List.get does.
     */
    public SimuladoResolvido getItem(int posicao)
    {
        return lista.get(posicao);
    }

    @Override
    public SimuladoResolvidoItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType)
    {
        // Inflated against the parent for its layout params but not attached, since RecyclerView
        // attaches holder views itself.
        View view = inflater.inflate(R.layout.simulado_resolvido_item, viewGroup, false);
        return new SimuladoResolvidoItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final SimuladoResolvidoItemViewHolder vwItem, int posicao)
    {
        // Null entries are tolerated; their card is left showing whatever a recycled holder last
        // held.
        final SimuladoResolvido item = lista.get(posicao);
        if (item != null)
        {
            // The count is passed twice: once to pick the plural form and once as the format
            // argument, so one question and many questions read differently.
            String qtd_questoes = context.getResources().getQuantityString(R.plurals.simulado_listar_qtdquestoestexto, item.getQuestoesQuantidade(), item.getQuestoesQuantidade());

            vwItem.tvQuantidadeQuestoes.setText(qtd_questoes);
            vwItem.tvProximaRevisao.setText(item.getProximaRevisao());
            vwItem.tvAcertosPorcentagem.setText(item.getAcertosPorcentagemTexto());
            vwItem.tvDuracao.setText(item.getDuracaoTexto());
            // A null start date leaves tvData unchanged, so a recycled card keeps the previous
            // item's date text.
            if (item.getDataHoraInicio() != null)
            {
                vwItem.tvData.setText(item.getDataHoraInicio().formatado(UtilitarioAplicacao.FORMATO_DATA));
            }
            vwItem.tvProvas.setText(item.getProvasTexto());
            vwItem.tvMaterias.setText(item.getMateriasTexto());
            //Altera a cor da barra com base na porcentagem de acertos final do resultado
            if (item.getAcertosPorcentagem() < 60d)
                if (item.getAcertosPorcentagem() < 30d)
                    vwItem.sfGraficoAcerto.setBackgroundColor(context.getResources().getColor(R.color.simulado_resolvido_grafico_acerto_ruim));
                else
                    vwItem.sfGraficoAcerto.setBackgroundColor(context.getResources().getColor(R.color.simulado_resolvido_grafico_acerto_razoavel));
            else
                vwItem.sfGraficoAcerto.setBackgroundColor(context.getResources().getColor(R.color.simulado_resolvido_grafico_acerto_otimo));

            //Seta o tamanho do grafico referente à quantidade de acertos do resultado
            vwItem.sfGraficoAcerto.post(new Runnable()
            {
                // Posted so it runs after the next layout pass, when lyGrafico has its real width;
                // read during binding, getWidth can still be 0 and the bar would get no width.
                @Override
                public void run()
                {
                    // The percentage is truncated to int before scaling. With a 300 px track and
                    // 72.9%, it becomes 72 and the bar is 300 * 72 / 100 = 216 px. Multiplying
                    // before dividing keeps integer division from dropping every ratio below 100
                    // to 0.
                    int width = (vwItem.lyGrafico.getWidth() * (int) item.getAcertosPorcentagem()) / 100;
                    LinearLayout.LayoutParams parmsGraficoAcerto = (LinearLayout.LayoutParams) vwItem.sfGraficoAcerto.getLayoutParams();
                    parmsGraficoAcerto.width = width;
                    vwItem.sfGraficoAcerto.setLayoutParams(parmsGraficoAcerto);
                    // The track is shown only after the new bar width has been applied.
                    vwItem.lyGrafico.setVisibility(View.VISIBLE);
                }
            });
            // The bar itself is made visible at once; until the posted task runs, its width is
            // whatever the layout or a recycled card left.
            vwItem.sfGraficoAcerto.setVisibility(View.VISIBLE);

            // Both branches set all margins because holders are recycled, and a card that was once
            // last must lose the 140 bottom margin. Only the last card gets the extra bottom
            // space, and only when isPossuiAtualizacaoPRO is false.
            if (posicao == lista.size() - 1 && !SimuladoJaAplicacao.getInstance().isPossuiAtualizacaoPRO())
                UtilitarioAplicacao.getInstance().alteraMarginView(context, vwItem.cvItem, 10, 7, 10, 140);
            else
                UtilitarioAplicacao.getInstance().alteraMarginView(context, vwItem.cvItem, 10, 7, 10, 5);

            // Listeners are set again on every bind. This replaces those of the item the recycled
            // holder showed before, and each listener closes over this bind's item and holder.
            vwItem.btnCompartilhar.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    Toast.makeText(context, context.getString(R.string.aguarde_mensagem), Toast.LENGTH_SHORT).show();
                    // Around the capture, the share buttons are removed and the title/URL line is
                    // shown, so the image of lyInformacoesCompartilhamento is taken in that state.
                    // The original visibility is restored right after the call.
                    vwItem.btnFacebook.setVisibility(View.GONE);
                    vwItem.btnCompartilhar.setVisibility(View.GONE);
                    vwItem.tvAplicativoTituloUrl.setVisibility(View.VISIBLE);

                    SimuladoResolvidoItemAdapter.this.compartilharItem(vwItem.lyInformacoesCompartilhamento);

                    // The Facebook button comes back only when the configuration allows it,
                    // matching the rule in the holder constructor. The title line then goes to
                    // INVISIBLE, so it keeps its space in the layout.
                    if (SimuladoJaConfiguracao.getInstance().FACEBOOK_EXIBIR)
                        vwItem.btnFacebook.setVisibility(View.VISIBLE);
                    vwItem.btnCompartilhar.setVisibility(View.VISIBLE);
                    vwItem.tvAplicativoTituloUrl.setVisibility(View.INVISIBLE);

                    // Asks the parent view not to intercept the rest of this touch sequence.
                    view.getParent().requestDisallowInterceptTouchEvent(true);
                }
            });

            vwItem.btnFacebook.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    // The start date is passed as is; compartilharFacebook formats it for the
                    // start_time field.
                    SimuladoResolvidoItemAdapter.this.compartilharFacebook(item.getQuestoesQuantidade(), item.getMateriasTexto(), item.getDataHoraInicio(), item.getDuracao());
                    view.getParent().requestDisallowInterceptTouchEvent(true);
                }
            });

            vwItem.lyEditarSimulado.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    // For an id of 0 or less, the tap does nothing.
                    if (item != null && item.getId() > 0)
                    {
                        SimuladoBus simuladoBus = new SimuladoBus(context);
                        // The full Simulado is fetched through SimuladoBus by the item's id and
                        // sent to SimuladoEditarActivity as an extra under the
                        // SIMULADO_SELECIONADO key.
                        Simulado simuladoSelecionado = simuladoBus.Obter(item.getId());

                        Intent intent = new Intent(context, SimuladoEditarActivity.class);
                        intent.putExtra(SimuladoJaAplicacao.SIMULADO_SELECIONADO, simuladoSelecionado);
                        context.startActivity(intent);
                    }
                }
            });

        }
    }

    /**
     * UtilitarioAplicacao saves a screenshot of the given layout and returns its path, which is
     * offered with a default text through the system chooser. Any exception in capture, parsing or
     * launching is caught and reported through publicarMensagemErro with a user-facing error text
     * and the "Simulado - Resultado" label.
     */
    public void compartilharItem(LinearLayout view)
    {
        try
        {
            String imagePath = UtilitarioAplicacao.gerarSalvarScreenshot(context, view);
            Uri uri = Uri.parse(imagePath); // Enviamos o filepath para a classe que ira compartilhar

            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
            shareIntent.putExtra(Intent.EXTRA_TEXT, context.getResources().getText(R.string.compartilhar_texto_padrao));
            shareIntent.setType("image/*");

            context.startActivity(Intent.createChooser(shareIntent, context.getResources().getText(R.string.compartilhar_titulo)));
        }
        catch (Exception ex)
        {
            UtilitarioAplicacao.getInstance().publicarMensagemErro(ex.getMessage(), "Simulado - Resultado", context,
                    context.getString(R.string.erro_compartilhar_mensagem_usuario));
        }
    }

    /**
     * Builds an Open Graph share of a "take" action on a "test" object and shows Facebook's share
     * dialog. The SDK is initialised and a new CallbackManager is made on each call, and the
     * registered callback does nothing on success, cancel or error.
     */
    private void compartilharFacebook(int questoesQuantidade,String materias, DataCalendario dataHoraInicio, Duracao duracao)
    {
        FacebookSdk.sdkInitialize(context);
        callbackManager = CallbackManager.Factory.create();
        ShareDialog shareDialog = new ShareDialog(context);
        shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>()
        {
            @Override
            public void onSuccess(Sharer.Result result) { }

            @Override
            public void onCancel() { }

            @Override
            public void onError(FacebookException error){ }
        });

        String titulo = context.getResources().getQuantityString(R.plurals.simulado_qtdequestoes, questoesQuantidade, questoesQuantidade);
        // The duration is appended only when it is present and above zero seconds; a null duration
        // or 0 s leaves just the question-count text.
        if (duracao != null && duracao.getTotalEmSegundos() > 0)
            titulo += " - " + duracao.toStringHMSTrunc();
        String descricao = context.getString(R.string.simulado_compartilhamento_materias) + ": " + materias;
        // The start time is written in UTC with a numeric offset, so the text ends in +0000
        // whatever the device time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        String dataHoraInicioFormatada = sdf.format(dataHoraInicio);

        // The object carries the custom type, the question count, the app id and site URL from
        // string resources, and the title and description built above.
        ShareOpenGraphObject object = new ShareOpenGraphObject.Builder()
                .putString("og:type", "simuladoja_concursos:test")
                .putInt("test:quant_questoes", questoesQuantidade)
                .putString("fb:app_id",context.getString(R.string.facebook_app_id)) //Pega o ID da aplicação do Facebook nas configurações
                .putString("og:url", context.getString(R.string.url_site_aplicativo)) //Pega o site da aplicação nas configurações
                .putString("og:title", titulo)
                .putString("og:description", descricao)
                .build();

        // The action links the object under the "test" key, the same name that
        // setPreviewPropertyName uses below, so the share preview is built from that object.
        ShareOpenGraphAction action = new ShareOpenGraphAction.Builder()
                .setActionType("simuladoja_concursos:take")
                .putObject("test", object)
                .putBoolean("fb:explicitly_shared", true)
                .putString("start_time",dataHoraInicioFormatada)
                .build();

        // Cria o conteudo que ira ser compartilhado via Open Graph
        ShareOpenGraphContent content = new ShareOpenGraphContent.Builder()
                .setPreviewPropertyName("test")
                .setAction(action)
                .setShareHashtag(new ShareHashtag.Builder().setHashtag(context.getString(R.string.compartilhamento_tag)).build())
                .build();

        ShareDialog.show(context,content);
    }

    @Override
    public int getItemCount() {
        // The count follows the shared list directly, including any changes the caller makes to
        // it.
        return lista.size();
    }

    public void setRecyclerViewOnClickListenerHack(RecyclerViewOnClickListenerHack r)
    {
        rvOnClickListenerCustom = r;
    }

    public void addListItem(SimuladoResolvido c, int posicao)
    {
        lista.add(c);
        notifyItemInserted(posicao);
    }

    /**
     * Removes the entry at posicao and tells RecyclerView which row went, so only that row is
     * updated instead of the whole list.
     */
    public void removeListItem(int posicao)
    {
        lista.remove(posicao);
        notifyItemRemoved(posicao);
    }

    /**
     * Looks up the card's views once per holder, and shows or hides the Facebook button according
     * to the configuration when the holder is created.
     */
    public class SimuladoResolvidoItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
    {
        public TextView tvQuantidadeQuestoes;
        public TextView tvProximaRevisao;
        public TextView tvAcertosPorcentagem;
        public TextView tvDuracao;
        public TextView tvData;
        public TextView tvMaterias;
        public TextView tvProvas;

        public SurfaceView sfGraficoAcerto;
        public LinearLayout lyGrafico;
        public LinearLayout lyInformacoesCompartilhamento;
        public CardView cvItem;
        public FrameLayout btnFacebook;
        public FrameLayout btnCompartilhar;
        public LinearLayout lyBotoes;
        public TextView tvAplicativoTituloUrl;
        public LinearLayout lyEditarSimulado;

        public SimuladoResolvidoItemViewHolder(View view)
        {
            super(view);
            tvQuantidadeQuestoes = view.findViewById(R.id.tvQuantidadeQuestoes);
            tvProximaRevisao = view.findViewById(R.id.tvProximaRevisao);
            tvAcertosPorcentagem = view.findViewById(R.id.tvAcertosPorcentagem);
            tvDuracao = view.findViewById(R.id.tvDuracao);
            tvData = view.findViewById(R.id.tvData);
            tvMaterias = view.findViewById(R.id.tvMaterias);
            tvProvas = view.findViewById(R.id.tvProvas);

            sfGraficoAcerto = view.findViewById(R.id.graficoAcertos);
            lyGrafico = view.findViewById(R.id.lyGrafico);
            lyInformacoesCompartilhamento = view.findViewById(R.id.lyInformacoesCompartilhamento);
            cvItem = view.findViewById(R.id.cvItem);
            btnFacebook = view.findViewById(R.id.btnFacebook);
            btnCompartilhar = view.findViewById(R.id.btnCompartilhar);
            lyBotoes = view.findViewById(R.id.lyBotoes);
            tvAplicativoTituloUrl = view.findViewById(R.id.tvAplicativoTituloUrl);
            lyEditarSimulado = view.findViewById(R.id.lyEditarSimulado);
            // A tap on the card goes to onClick, which hands it to the custom listener.
            view.setOnClickListener(this);

            //Mostra ou esconde o botão do facebook de acordo com as configurações
            if (SimuladoJaConfiguracao.getInstance().FACEBOOK_EXIBIR)
                btnFacebook.setVisibility(View.VISIBLE);
            else
                btnFacebook.setVisibility(View.GONE);

        }

        /**
         * Forwards the tapped view together with the holder's position at the time of the tap.
         */
        @Override
        public void onClick(View view)
        {
            if (rvOnClickListenerCustom != null)
                rvOnClickListenerCustom.onClickListener(view, getPosition());
        }
    }
}
