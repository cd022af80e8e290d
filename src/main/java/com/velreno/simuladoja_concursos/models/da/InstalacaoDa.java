/*
 * Reads the version number recorded in the bundled questions database opened through
 * _ServidorDadosDa.
 */
package com.velreno.simuladoja_concursos.models.da;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class InstalacaoDa extends _ServidorDadosDa {

    public InstalacaoDa(Context context) {
        super(context);
    }

    /**
     * Returns the value from the last row the loop visits in the versao table, or 0 when the table
     * is empty; the cursor and connection are closed in finally even if the query throws.
     */
    public int ObterVersaoDados(){
        Cursor cursor = null;
        SQLiteDatabase db = null;
        try
        {
            int versaoAtual = 0;
            db = this.getReadableDatabase();
            String sql = "select versao from versao a";
            cursor = db.rawQuery(sql, null);
            while (cursor.moveToNext())
            {
                versaoAtual = cursor.getInt(0);
            }
            return versaoAtual;
        }
        finally {
            if (cursor != null)
                cursor.close();
            if (db != null)
                db.close();
        }
    }
}
