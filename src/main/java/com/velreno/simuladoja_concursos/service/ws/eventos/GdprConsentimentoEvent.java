/*
 * Marker event with no members; only its type carries meaning.
 */
package com.velreno.simuladoja_concursos.service.ws.eventos;

public class GdprConsentimentoEvent implements EventAplicacao {
}
