/*
 * Sends JSON by POST to one URL and returns the response body as a string, or "" when the request
 * fails. Failures are not thrown. They set static flags on UtilitarioAplicacao or add an error
 * message tagged with metodo, so callers must check those after an empty result. carregarResposta
 * reads the body and classifies the status once a response arrives.
 */
package com.velreno.simuladoja_concursos.service;

import android.content.Context;
import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.velreno.simuladoja_concursos.aplicacao.UtilitarioAplicacao;

import java.io.IOException;
import java.net.ConnectException;
import java.net.UnknownHostException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class WebClient {

	private String urlServidor;
	private Context context;
	/**
	 * A caller label that is prefixed to every error tag this class records, so logged errors can
	 * be traced to the request that produced them.
	 */
	private String metodo;
	
	public WebClient(String urlServidor, Context context, String metodo){
		this.urlServidor = urlServidor;
		this.context = context;
		this.metodo = metodo;
	}
	
	public String post(String json){
		try{
			// The JSON passes through converterParaUTF8 before it is wrapped in the request
			// entity.
			String jsonUTF8 = UtilitarioAplicacao.converterParaUTF8(json);
			// A new client is built on every call, so no connection is reused between posts.
			HttpClient httpClient = new DefaultHttpClient();
			HttpPost request = new HttpPost(urlServidor);
			StringEntity stringEntity = new StringEntity(jsonUTF8);
			request.setEntity(stringEntity);
			
			request.setHeader("Content-type", "application/json");
			request.setHeader("Accept", "application/json");
			
			HttpResponse resposta = httpClient.execute(request);
			return carregarResposta(resposta);
		}
		catch (UnknownHostException err){
            UtilitarioAplicacao.ocorreuErroComunicacaoRuimComServidor = true;
		}
		catch (ConnectException err){ // HttpHostConnectException, ou a recusa que o DefaultHttpClient do httpclient 4.5 repassa
			UtilitarioAplicacao.ocorreuErroComunicacaoServidor = true;
		}
        catch (IOException e) {
            // Both message checks lowercase the text first. The third check looks for lowercase
            // "ssl" in e.toString() without lowercasing. Example:
            // "javax.net.ssl.SSLHandshakeException: ..." matches through its package name. A null
            // message, or a message matching none of the checks, sets no flag and records nothing.
            if (e.getMessage() != null) {
                if (e.getMessage().toLowerCase().indexOf("connection reset by peer") >= 0) {
                    UtilitarioAplicacao.ocorreuErroComunicacaoServidor = true;
                }
                else if (e.getMessage().toLowerCase().indexOf("unacceptable certificate") >= 0) {
                    FirebaseCrashlytics.getInstance().log("Erro_HTTPS: " + e.getMessage());
                    // The log line is attached to a new, empty Exception rather than to e.
                    FirebaseCrashlytics.getInstance().recordException(new Exception());

                    UtilitarioAplicacao.ocorreuErroComunicacaoCertificadoSSL = true;
                }
                else if (e.toString().indexOf("ssl") >= 0){
                    //falhas de SSL/TLS
                    Log.e("[WebClient]", "HTTPS " + e.getMessage());
                    FirebaseCrashlytics.getInstance().log("Erro_HTTPS: " + e.getMessage());
                    FirebaseCrashlytics.getInstance().recordException(e);

                    UtilitarioAplicacao.ocorreuErroComunicacaoCertificadoSSL = true;
                }
            }
        } catch (Exception e) {
            // Only a message containing this host-resolution text past its first character sets
            // the retry flag. Any other message, including a null one, is added as an error tagged
            // with metodo plus "WebClient-post".
            if (e.getMessage() != null && e.getMessage().indexOf("Unable to resolve host \"www.app.example\": No address associated with hostname") > 0) {
                UtilitarioAplicacao.ocorreuErroComunicacaoServidorTenteNovamente = true;
            } else {
                UtilitarioAplicacao.getInstance().adicionarMensagemErro(e.getMessage(), this.metodo + "WebClient-post");
            }
        }
	
		// Reached after any caught failure, so "" tells the caller to check the flags or error
		// messages.
		return "";
	}

	/**
	 * Any status other than 404 and 2xx is recorded as an error message together with the body.
	 * The body is returned whatever the status.
	 */
	private String carregarResposta(HttpResponse httpResponse){
        // Starting with "" means a response without an entity returns an empty string.
        String jsonResposta = "";
        try {

			HttpEntity entity = httpResponse.getEntity();
			if (entity != null) {
				jsonResposta = EntityUtils.toString(entity);
			}

			if (httpResponse.getStatusLine().getStatusCode() == 404){
				//not found
				UtilitarioAplicacao.ocorreuErroComunicacaoServidor = true;
			}
			else if (httpResponse.getStatusLine().getStatusCode() / 100 != 2) {
				UtilitarioAplicacao.getInstance().adicionarMensagemErro(jsonResposta, this.metodo + " --- WebClient-" + httpResponse.getStatusLine().getStatusCode());
			}
		} catch (Exception e) {
			// If reading fails, the message includes whatever body had already been read, which
			// may be "".
			UtilitarioAplicacao.getInstance().adicionarMensagemErro(e.getMessage() + " --- " + jsonResposta, this.metodo + " --- WebClient");
		}
		return jsonResposta;
	}
	
}
