/*
 * Server reply naming the user; a non-empty Id signals success.
 */
package com.velreno.simuladoja_concursos.service.ws.entities;

@SuppressWarnings("unused")
public class UsuarioServidor {

    public String Id;

}
