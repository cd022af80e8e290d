/*
 * Creates and clears SimuladoJa.db, which holds exams and their question links and is separate
 * from the bundled file _ServidorDadosDa opens. onCreate builds both tables on first open, and
 * SimuladoDa reads and writes them through this helper.
 */
package com.velreno.simuladoja_concursos.models.da;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class _SimuladoJaDa extends SQLiteOpenHelper {

    private static final String DATABASE = "SimuladoJa.db";
    private static final int VERSAO = 1;

    public _SimuladoJaDa(Context context) {
        super(context, DATABASE, null, VERSAO);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Dates and durations are REAL seconds; simulado_questao.simulado holds the simulado id
        // with no declared foreign key, so deletes must cover both tables.
        db.execSQL("CREATE TABLE simulado (id INTEGER PRIMARY KEY AUTOINCREMENT, data_segundos REAL, data_formatada TEXT, duracao_segundos REAL, questao_quantidade INTEGER, acerto_quantidade INTEGER, provas_texto TEXT, materias_texto TEXT, concluido INTEGER);");
        db.execSQL("CREATE TABLE simulado_questao (id INTEGER PRIMARY KEY AUTOINCREMENT, simulado INTEGER, questao INTEGER, sequencia INTEGER, resposta_usuario INTEGER);");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int versao_antiga, int versao_nova) {
    }

    private static boolean atualizandoParaVersao2(SQLiteDatabase db) {
        return true;
    }

    /**
     * Deletes all link rows before the exams inside one transaction, so an exception leaves both
     * tables as they were.
     */
    public void limparBancoDados() {
        SQLiteDatabase db = this.getWritableDatabase();
        try
        {
            db.beginTransaction();

            db.delete("simulado_questao", null, null);
            db.delete("simulado", null, null);

            db.setTransactionSuccessful();
        }
        finally
        {
            db.endTransaction();
            db.close();
        }
    }


}
