/*
 * Stand-in for Google Mobile Ads (play-services-ads), which no registry here serves.
 * LoadAdError: the code, message and domain of a failed load (the stand-in's loads never fail).
 */
package com.google.android.gms.ads;

public class LoadAdError {
    private final int codigo;
    private final String mensagem;
    private final String dominio;

    public LoadAdError(int code, String message, String domain) {
        this.codigo = code;
        this.mensagem = message;
        this.dominio = domain;
    }

    public int getCode() { return codigo; }

    public String getMessage() { return mensagem; }

    public String getDomain() { return dominio; }

    public LoadAdError getCause() { return null; }

    public ResponseInfo getResponseInfo() { return null; }

    @Override
    public String toString() { return "LoadAdError(" + codigo + ", " + mensagem + ", " + dominio + ")"; }
}
