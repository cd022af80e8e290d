/*
 * Registration record that Gson serializes as the request body, using field names as JSON keys.
 */
package com.velreno.simuladoja_concursos.service.ws.entities;

@SuppressWarnings("unused")
public class GCMRegistro {

    public String Id;

    public String Aplicativo;
    public String Verificacao;
    public String ChaveAndroid;

}
