/*
 * One entry of the server's message list; only Mensagem is shown to the user.
 */
package com.velreno.simuladoja_concursos.service.ws.entities;

public class MensagemServidor {

    public String Campo;
    public String Mensagem;

}
