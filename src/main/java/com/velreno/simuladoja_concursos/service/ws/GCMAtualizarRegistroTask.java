/*
 * Posts a device registration record to the server's AtualizarRegistro endpoint off the UI thread,
 * behind a progress dialog the user cannot cancel, then handles the reply on the UI thread.
 * onPostExecute first checks shared communication-error flags in UtilitarioAplicacao. If one is
 * set, it clears the flags and, in most branches, reloads MainActivity. It parses the body only
 * when no flag is set. A reply with a user Id makes that user active and marks the registration
 * updated. A body that fails to parse is read instead as server messages shown to the user.
 */
package com.velreno.simuladoja_concursos.service.ws;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.velreno.simuladoja_concursos.MainActivity;
import com.velreno.simuladoja_concursos.R;
import com.velreno.simuladoja_concursos.aplicacao.SimuladoJaAplicacao;
import com.velreno.simuladoja_concursos.aplicacao.UtilitarioAplicacao;
import com.velreno.simuladoja_concursos.models.entities.Usuario;
import com.velreno.simuladoja_concursos.service.WebClient;
import com.velreno.simuladoja_concursos.service.ws.entities.GCMRegistro;
import com.velreno.simuladoja_concursos.service.ws.entities.MensagemServidor;
import com.velreno.simuladoja_concursos.service.ws.entities.UsuarioServidor;

/**
 * Takes the registration as input and yields the raw response body, or null when no registration
 * was given.
 */
public class GCMAtualizarRegistroTask extends AsyncTask<GCMRegistro, Double, String> {

    private Gson gson;
    private Context context;
    private String urlServidor;

    /**
     * Stays null if showing the dialog failed, which onPostExecute checks before dismissing.
     */
    private ProgressDialog progress;

    public GCMAtualizarRegistroTask(Context context) {
        this.context = context;
        urlServidor = SimuladoJaAplicacao.URL_SERVIDOR + "/Mobile/AtualizarRegistro";
    }

    @Override
    protected String doInBackground(GCMRegistro... params) {
        // Only the first argument is sent; a null one skips the request and leaves gson unset.
        if (params[0] == null) {
            return null;
        }
        // Kept in a field because onPostExecute parses the reply with this same instance.
        gson = new Gson();
        String json = gson.toJson(params[0]);
        WebClient client = new WebClient(urlServidor, context, "AtualizarRegistro");
        return client.post(json);
    }

    @Override
    protected void onPreExecute() {
        try {
            // The dialog is indeterminate and not cancelable, so the user waits for the reply; any
            // failure to show it is swallowed and the request still runs.
            progress = ProgressDialog.show(context,
                    context.getString(R.string.aguarde_requisicao_servidor_tit),
                    context.getString(R.string.aguarde_requisicao_servidor_atualizacao_msg),
                    true, false);
            progress.setCanceledOnTouchOutside(false);
        } catch (Exception ignored) {
        }
    }

    @Override
    protected void onPostExecute(String s) {
        try {
            if (progress != null && progress.isShowing()) {
                progress.dismiss();
            }

            // Flags are checked in priority order, and each branch clears its own flag plus the
            // lower ones, so with both the server and try-again flags set, one reload clears both.
            // The SSL branch clears only its own flag.
            if (UtilitarioAplicacao.ocorreuErroComunicacaoCertificadoSSL) {
                UtilitarioAplicacao.ocorreuErroComunicacaoCertificadoSSL = false;

            } else if (UtilitarioAplicacao.ocorreuErroComunicacaoRuimComServidor) {
                UtilitarioAplicacao.ocorreuErroComunicacaoRuimComServidor = false;
                UtilitarioAplicacao.ocorreuErroComunicacaoServidor = false;
                UtilitarioAplicacao.ocorreuErroComunicacaoServidorTenteNovamente = false;
                UtilitarioAplicacao.recarregarPagina(context, MainActivity.class);

            } else if (UtilitarioAplicacao.ocorreuErroComunicacaoServidor) {
                UtilitarioAplicacao.ocorreuErroComunicacaoServidor = false;
                UtilitarioAplicacao.ocorreuErroComunicacaoServidorTenteNovamente = false;
                UtilitarioAplicacao.recarregarPagina(context, MainActivity.class);

            } else if (UtilitarioAplicacao.ocorreuErroComunicacaoServidorTenteNovamente) {
                UtilitarioAplicacao.ocorreuErroComunicacaoServidorTenteNovamente = false;
                UtilitarioAplicacao.recarregarPagina(context, MainActivity.class);


            } else if (s != null) {
                UsuarioServidor usuarioServidor = gson.fromJson(s, UsuarioServidor.class);
                // A missing or empty Id means no user came back, so nothing is stored.
                if (usuarioServidor != null && usuarioServidor.Id != null && usuarioServidor.Id.length() > 0) {
                    Usuario usuario = new Usuario();
                    usuario.setId(usuarioServidor.Id);
                    SimuladoJaAplicacao.getInstance().setUsuarioAtivo(usuario, context);
                    SimuladoJaAplicacao.getInstance().setGCMOldRegistrationId(null, context); //Remover RegistrationId antigo.
                    SimuladoJaAplicacao.getInstance().setGCMRegistrationIdAtualizado(context); //Todos os registros foram atualizados.
                }
            }

        } catch (Exception ex) {
            try {
                String msg = "";
                // Reached mainly when the body is a JSON array, which Gson cannot read as a
                // UsuarioServidor object; the same body is then read as messages.
                MensagemServidor[] mensagensServidor = gson.fromJson(s, MensagemServidor[].class);
                if (mensagensServidor != null) {
                    for (int i = 0; i < mensagensServidor.length; i++) {
                        // Each message ends with a newline, so messages A and B give "A\nB\n".
                        msg += mensagensServidor[i].Mensagem + "\n";
                    }
                    // An empty array leaves msg empty, so nothing is published.
                    if (msg.length() > 0) {
                        UtilitarioAplicacao.getInstance().publicarMensagem(msg, context);
                    }
                }
            } catch (Exception ignored) {
            }
        }
    }

}
