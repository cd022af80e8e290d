/*
 * Marker interface with no members, implemented by each event class here.
 */
package com.velreno.simuladoja_concursos.service.ws.eventos;

public interface EventAplicacao {
}
