/*
 * Shows the open-source licenses screen and adds a tap gesture on its code text that copies the
 * app's registration identifier to the clipboard. Two flags hold the state, each cleared by its
 * own delayed Runnable five seconds after it was set. The first tap sets
 * primeiroCliqueFeito, and a second tap within five seconds sets
 * copiaLiberada. A third tap within five seconds of the second performs the copy.
 */
package com.velreno.simuladoja_concursos.controllers;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.velreno.simuladoja_concursos.R;
import com.velreno.simuladoja_concursos.aplicacao.SimuladoJaAplicacao;

public class SobreLicencasCodigoAbertoActivity extends AppCompatActivity {
    private TextView tvCodigo;

    boolean primeiroCliqueFeito = false;
    boolean copiaLiberada = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sobre_licencas_codigo);

        tvCodigo = findViewById(R.id.tvCodigo);

        // Após três cliques seguidos no texto, o próximo clique copia o identificador de registro
        tvCodigo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Once armed, every tap copies until the timer clears the flag five seconds after
                // the second tap. Taps 3, 4 and 5 inside that window each copy again.
                if(copiaLiberada) {
                    copiarTexto();
                }else if (primeiroCliqueFeito) {
                    // Se o texto tiver sido clicado duas vezes nos últimos cinco segundos, liberar a cópia
                    copiaLiberada = true;
                    // Aguardar 5 segundos para desabilitar o clique
                    Handler handler = new Handler();
                    // A Handler built without a Looper uses the current thread's looper, here the
                    // main one. The reset therefore runs on the UI thread, where the click handler
                    // also reads the flags.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Coloca como falso o clique no botao
                            copiaLiberada = false;
                        }
                    }, 5000);
                } else {
                    // Registrar o primeiro clique no texto
                    primeiroCliqueFeito = true;

                    // Aguardar 5 segundos para desabilitar o clique
                    Handler handler = new Handler();
                    // After this reset, a tap arriving more than five seconds after the first
                    // counts as a new first tap.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Coloca como falso o clique no botao
                            primeiroCliqueFeito = false;
                        }
                    }, 5000);
                }

            }
        });
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        getSupportActionBar().setTitle(getString(R.string.sobre_licencas_codigo_aberto));
    }

    public void copiarTexto() {
        // Reads the identifier for the application context and places it on the clipboard as a
        // plain-text clip with an empty label. The toast then confirms the copy.
        String idRegistro = SimuladoJaAplicacao.getInstance().getGCMRegistrationId(getApplicationContext());

        ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("", idRegistro);
        clipboard.setPrimaryClip(clip);
        Toast.makeText(this, getString(R.string.mensagem_ok), Toast.LENGTH_SHORT).show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Obter o evento do menu de opções
        switch (item.getItemId()) {
            // The Up button simply closes this screen.
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
