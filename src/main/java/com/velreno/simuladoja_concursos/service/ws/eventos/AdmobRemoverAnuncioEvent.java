/*
 * Marker event with no members, typed as an application event.
 */
package com.velreno.simuladoja_concursos.service.ws.eventos;

public class AdmobRemoverAnuncioEvent implements EventAplicacao {
}
