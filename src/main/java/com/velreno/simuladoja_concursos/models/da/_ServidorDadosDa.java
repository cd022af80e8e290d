/*
 * Opens the bundled SimuladoJaProvas.db through SQLiteAssetHelper; setForcedUpgrade makes a higher
 * DATABASE_VERSION replace the installed copy with the asset.
 */
package com.velreno.simuladoja_concursos.models.da;

import android.content.Context;

import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

public class _ServidorDadosDa extends SQLiteAssetHelper {

    private static final int DATABASE_VERSION = 3;
    private static final String DATABASE_NAME = "SimuladoJaProvas.db";
    public _ServidorDadosDa(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        setForcedUpgrade();
    }
}
