/*
 * Holds general user preferences: the first weekday, Facebook sharing, and the notification sound
 * URI plus the sound, vibration and receive switches. The constructor supplies the defaults, and
 * carregarValores overwrites every field at once from another instance.
 */
package com.velreno.simuladoja_concursos.models.entities;

import android.media.RingtoneManager;
import android.net.Uri;

public class ConfiguracoesGerais {
    private int primeiroDiaDaSemana;
    private boolean compartilharFacebook;
    private Uri notificacaoMusica;
    private boolean notificacaoSomLigado;
    private boolean notificacaoVibrarLigado;
    private boolean notificacaoReceberLigado;

    public ConfiguracoesGerais(){
        //Domingo é o primeiro dia da semana.
        primeiroDiaDaSemana = 1;
        compartilharFacebook = false;
        // Uses the platform's default notification sound, so this constructor needs the Android
        // runtime and cannot run in plain JVM unit tests.
        notificacaoMusica = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        notificacaoSomLigado = false;
        // Vibration and receiving start on while sound starts off, so a new instance notifies
        // silently.
        notificacaoVibrarLigado = true;
        notificacaoReceberLigado = true;
    }

    public int getPrimeiroDiaDaSemana() {
        return primeiroDiaDaSemana;
    }

    public void setPrimeiroDiaDaSemana(int primeiroDiaDaSemana) {
        this.primeiroDiaDaSemana = primeiroDiaDaSemana;
    }

    public Uri getNotificacaoMusica() {
        return notificacaoMusica;
    }

    public void setNotificacaoMusica(Uri notificacaoMusica) {
        this.notificacaoMusica = notificacaoMusica;
    }

    public boolean getNotificacaoSomLigado() {
        return notificacaoSomLigado;
    }

    public void setNotificacaoSomLigado(boolean notificacaoSomLigado) {
        this.notificacaoSomLigado = notificacaoSomLigado;
    }

    public boolean getNotificacaoVibrarLigado() {
        return notificacaoVibrarLigado;
    }

    public void setNotificacaoVibrarLigado(boolean notificacaoVibrarLigado) {
        this.notificacaoVibrarLigado = notificacaoVibrarLigado;
    }

    public boolean getNotificacaoReceberLigado() {
        return notificacaoReceberLigado;
    }

    public void setNotificacaoReceberLigado(boolean notificacaoReceberLigado) {
        this.notificacaoReceberLigado = notificacaoReceberLigado;
    }

    public boolean getIsCompartilharFacebook(){
        return compartilharFacebook;
    }

    public void setIsCompartilharFacebook(boolean isCompartilharFacebook){
        compartilharFacebook = isCompartilharFacebook;
    }

    /**
     * Copies all six preferences from the given instance, so an old one can be loaded into this
     * object in place. Uri fields are copied by reference.
     */
    public void carregarValores(ConfiguracoesGerais configuracoesGerais){
        // A null source resets this object to the defaults by copying from a freshly built
        // instance.
        if(configuracoesGerais == null){
            configuracoesGerais = new ConfiguracoesGerais();
        }

        primeiroDiaDaSemana = configuracoesGerais.getPrimeiroDiaDaSemana();
        notificacaoMusica = configuracoesGerais.getNotificacaoMusica();
        notificacaoSomLigado = configuracoesGerais.getNotificacaoSomLigado();
        notificacaoVibrarLigado = configuracoesGerais.getNotificacaoVibrarLigado();
        notificacaoReceberLigado = configuracoesGerais.getNotificacaoReceberLigado();
        compartilharFacebook = configuracoesGerais.getIsCompartilharFacebook();
    }
}
