/*
 * The active user of the device. The id is the one the server assigns on registration; it is an
 * empty string, never null, until then, so callers test getId().length() == 0.
 */
package com.velreno.simuladoja_concursos.models.entities;

public class Usuario
{
    private String id = "";

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
}
