/*
 * Stores practice exams and their per-question answers in the simulado and simulado_questao tables
 * created by _SimuladoJaDa, and computes summaries over completed exams. Novo inserts an exam and
 * its questions and writes the generated row ids back onto the objects. Atualizar then uses those
 * ids to decide between updating and inserting each question row. Obter rebuilds an exam with its
 * question links, Listar returns completed exams filtered by date, and the two summary methods add
 * up question and hit counts. Each data method opens its own connection and closes it in finally,
 * and the write methods run inside one transaction so a thrown exception rolls back both tables.
 */
package com.velreno.simuladoja_concursos.models.da;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.velreno.simuladoja_concursos.aplicacao.UtilitarioAplicacao;
import com.velreno.simuladoja_concursos.models.entities.DataCalendario;
import com.velreno.simuladoja_concursos.models.entities.Duracao;
import com.velreno.simuladoja_concursos.models.entities.ListaFiltro;
import com.velreno.simuladoja_concursos.models.entities.Questao;
import com.velreno.simuladoja_concursos.models.entities.Simulado;
import com.velreno.simuladoja_concursos.models.entities.SimuladoResolvido;

import java.util.ArrayList;

public class SimuladoDa extends _SimuladoJaDa {

    Context context;

    public SimuladoDa(Context context){
        super(context);
        this.context = context;
    }

    /**
     * data_segundos holds seconds and data_formatada holds the date text later used to group by
     * day; a missing start date or duration is stored as 0 and empty text. Returns 0 for a null
     * argument, otherwise the id from insert, which SQLiteDatabase reports as -1 when the row
     * could not be written.
     */
    public long Novo(Simulado simulado){
        if (simulado == null) return 0;
        SQLiteDatabase db = null;
        try{
            db = this.getWritableDatabase();
            db.beginTransaction();
            ContentValues cv = new ContentValues();
            if(simulado.getDataHoraInicio() != null){
                cv.put("data_segundos", simulado.getDataHoraInicio().getTotalEmSegundos());
                cv.put("data_formatada",simulado.getDataHoraInicio().formatado(UtilitarioAplicacao.FORMATO_DATA));
            }else{
                cv.put("data_segundos", 0);
                cv.put("data_formatada","");
            }
            if(simulado.getDuracao() != null){
                cv.put("duracao_segundos", simulado.getDuracao().getTotalEmSegundos());
            }else{
                cv.put("duracao_segundos", 0);
            }
            cv.put("concluido", simulado.getIsConcluido()?1:0);
            cv.put("questao_quantidade", simulado.getQuestoesQuantidade());
            cv.put("acerto_quantidade", simulado.getAcertosQuantidade());
            cv.put("provas_texto", simulado.getProvasTexto());
            cv.put("materias_texto", simulado.getMateriasTexto());
            long id = db.insert("simulado", null, cv);
            simulado.setId(id);
            // Question links are written only when the parent insert produced a positive id, so a
            // failed insert leaves simulado_questao untouched.
            if(id > 0){
                if(simulado.getQuestoes() != null && simulado.getQuestoes().size() > 0){
                    for (int i = 0; i < simulado.getQuestoes().size(); i++) {
                        Questao questao = simulado.getQuestoes().get(i);
                        ContentValues cvQuestao = new ContentValues();
                        cvQuestao.put("simulado", simulado.getId());
                        cvQuestao.put("questao", questao.getId());
                        cvQuestao.put("sequencia", questao.getSequencia());
                        cvQuestao.put("resposta_usuario", questao.getAlternativaUsuarioId());
                        long idQuestaoSimulado = db.insert("simulado_questao", null, cvQuestao);
                        // Keeping the new link id on the Questao lets Atualizar update this row
                        // later instead of inserting a second one.
                        questao.setIdQuestaoSimulado(idQuestaoSimulado);
                    }
                }
            }
            // Reached only if nothing threw; endTransaction in finally then commits, while an
            // exception skips this line and the work is rolled back.
            db.setTransactionSuccessful();
            return simulado.getId();
        }finally {
            if(db != null){
                db.endTransaction();
                db.close();
            }
        }
    }

    /**
     * Rewrites every exam column from the object, matching the row by getId(), so the object needs
     * the id set by Novo or Obter. Link rows absent from getQuestoes() are left as they are.
     */
    public void Atualizar(Simulado simulado){
        if (simulado == null) return;
        SQLiteDatabase db = null;
        try{
            db = this.getWritableDatabase();
            db.beginTransaction();
            ContentValues cv = new ContentValues();
            if(simulado.getDataHoraInicio() != null){
                cv.put("data_segundos", simulado.getDataHoraInicio().getTotalEmSegundos());
                cv.put("data_formatada",simulado.getDataHoraInicio().formatado(UtilitarioAplicacao.FORMATO_DATA));
            }else{
                cv.put("data_segundos", 0);
                cv.put("data_formatada","");
            }
            if(simulado.getDuracao() != null){
                cv.put("duracao_segundos", simulado.getDuracao().getTotalEmSegundos());
            }else{
                cv.put("duracao_segundos", 0);
            }
            cv.put("concluido", simulado.getIsConcluido()?1:0);
            cv.put("questao_quantidade", simulado.getQuestoesQuantidade());
            cv.put("acerto_quantidade", simulado.getAcertosQuantidade());
            cv.put("provas_texto", simulado.getProvasTexto());
            cv.put("materias_texto", simulado.getMateriasTexto());
            db.update("simulado",cv, "id=?", new String[] {String.valueOf(simulado.getId())});
            ContentValues cvQuestao = new ContentValues();
            if(simulado.getQuestoes() != null && simulado.getQuestoes().size() > 0){
                for (int i = 0; i < simulado.getQuestoes().size(); i++) {
                    Questao questao = simulado.getQuestoes().get(i);
                    cvQuestao = new ContentValues();
                    cvQuestao.put("sequencia", questao.getSequencia());
                    cvQuestao.put("resposta_usuario", questao.getAlternativaUsuarioId());
                    // A positive link id means the row exists and only sequence and answer change.
                    // Otherwise the question is new to this exam and is inserted with its exam and
                    // question ids; for example, a fresh Questao with link id 0 is inserted and
                    // receives its new id.
                    if(questao.getIdQuestaoSimulado() > 0){
                        db.update("simulado_questao", cvQuestao, "id=?", new String[] { String.valueOf(questao.getIdQuestaoSimulado())});
                    }else{
                        cvQuestao.put("simulado", simulado.getId());
                        cvQuestao.put("questao", questao.getId());
                        long idQuestaoSimulado = db.insert("simulado_questao", null, cvQuestao);
                        questao.setIdQuestaoSimulado(idQuestaoSimulado);
                    }
                }
            }
            db.setTransactionSuccessful();
        }finally {
            if(db != null){
                db.endTransaction();
                db.close();
            }
        }
    }

    /**
     * Removes the exam and its question links in one transaction; both deletes filter on the same
     * id, so one argument array serves both.
     */
    public void Excluir(Long id) {
        SQLiteDatabase db = null;
        try{
            db = this.getWritableDatabase();
            db.beginTransaction();
            String[] argumentos = new String[] {id.toString()};
            db.delete("simulado", "id=?", argumentos);
            db.delete("simulado_questao", "simulado=?", argumentos);
            db.setTransactionSuccessful();
        }finally {
            if(db != null){
                db.endTransaction();
                db.close();
            }
        }
    }

    /**
     * Loads only id, start date, duration and completion flag, so counts and texts stay unset on
     * the result. Returns null when no exam has the id, and the question query is then skipped.
     */
    public Simulado Obter(long id){
        Cursor cursor = null;
        SQLiteDatabase db = null;
        Simulado simulado = null;
        try{
            db = this.getReadableDatabase();
            db.beginTransaction();
            cursor = db.query("simulado", new String[]{"id", "data_segundos","duracao_segundos", "concluido"}, "id=?", new String[]{String.valueOf(id)}, null, null, null);
            if (cursor.moveToNext()){
                simulado = new Simulado();
                simulado.setId(cursor.getInt(0));
                // Stored seconds are multiplied by 1000 before building DataCalendario and
                // Duracao, the reverse of getTotalEmSegundos on write; 90 stored seconds become
                // 90000.
                simulado.setDataHoraInicio(new DataCalendario(cursor.getLong(1) * 1000));
                simulado.setDuracao(new Duracao(cursor.getLong(2) * 1000));
                simulado.setIsConcluido(cursor.getInt(3)==1);
            }
            // The first cursor is closed here so the variable can be reused for the question
            // query; finally closes whichever cursor is open last.
            if (cursor != null)
                cursor.close();
            if(simulado != null){
                ArrayList<Questao> listaQuestao = new ArrayList<>();
                // No ORDER BY is given, so list order is whatever the cursor returns; sequencia is
                // read into each Questao alongside it.
                cursor = db.query("simulado_questao", new String[]{"id","questao","sequencia","resposta_usuario"}, "simulado=?", new String[]{String.valueOf(id)}, null, null, null);
                while (cursor.moveToNext()){
                    Questao questao = new Questao();
                    questao.setIdQuestaoSimulado(cursor.getInt(0));
                    questao.setId(cursor.getInt(1));
                    questao.setSequencia(cursor.getInt(2));
                    questao.setAlternativaUsuarioId(cursor.getInt(3));
                    listaQuestao.add(questao);
                }
                simulado.setQuestoes(listaQuestao);
            }
            db.setTransactionSuccessful();
            return simulado;
        }finally {
            if (cursor != null)
                cursor.close();
            if (db != null) {
                db.endTransaction();
                db.close();
            }
        }
    }

    /**
     * Returns completed exams (concluido = 1) newest first, or oldest first when the flag is true,
     * with counts and texts filled in.
     */
    public ArrayList<SimuladoResolvido> Listar(ListaFiltro filtro, Boolean isListarMaisAntigosPrimeiro) {
        Cursor cursor = null;
        SQLiteDatabase db = null;
        try{
            db = this.getReadableDatabase();
            String sql = "select s.id, s.data_segundos, s.duracao_segundos, s.questao_quantidade, s.acerto_quantidade, s.provas_texto, s.materias_texto  from simulado s where s.concluido = 1 ";
            ArrayList<String> valores = new ArrayList<>();
            if (filtro != null){
                // A start date replaces the base query with one carrying the lower bound, and an
                // end date appends the upper bound. Placeholders are added to valores in the same
                // order, so they bind correctly. Both bounds are in seconds, taken from inicio()
                // of the start and fim() of the end.
                if(filtro.getDataInicio() != null){
                    sql = "select s.id, s.data_segundos, s.duracao_segundos, s.questao_quantidade, s.acerto_quantidade, s.provas_texto, s.materias_texto  from simulado s where s.concluido = 1  and s.data_segundos >= ? ";
                    valores.add(String.valueOf(filtro.getDataInicio().inicio().getTotalEmSegundos()));
                }
                if(filtro.getDataFinal() != null){
                    sql = sql + " and s.data_segundos <= ? ";
                    valores.add(String.valueOf(filtro.getDataFinal().fim().getTotalEmSegundos()));
                }
            }
            if(isListarMaisAntigosPrimeiro){
                sql = sql + " order by s.data_segundos ";
            }else{
                sql = sql + " order by s.data_segundos desc ";
            }
            cursor = db.rawQuery(sql, valores.toArray(new String[valores.size()]));
            ArrayList<SimuladoResolvido> listaSimulado = new ArrayList<>();
            while (cursor.moveToNext()){
                SimuladoResolvido simuladoResolvido = new SimuladoResolvido();
                simuladoResolvido.setId(cursor.getInt(0));
                simuladoResolvido.setDataHoraInicio(new DataCalendario(cursor.getLong(1) * 1000));
                simuladoResolvido.setDuracao(new Duracao(cursor.getLong(2) * 1000));
                simuladoResolvido.setQuestoesQuantidade(cursor.getInt(3));
                simuladoResolvido.setAcertosQuantidade(cursor.getInt(4));
                simuladoResolvido.setProvasTexto(cursor.getString(5));
                simuladoResolvido.setMateriasTexto(cursor.getString(6));
                listaSimulado.add(simuladoResolvido);
            }
            return listaSimulado;
        }finally {
            if (cursor != null)
                cursor.close();
            if (db != null)
                db.close();
        }
    }

    /**
     * Builds the current run of consecutive days with completed exams and sums their question and
     * hit counts; rows come one per data_formatada, latest first.
     */
    public SimuladoResolvido ObterMediaDiasConsecutivos(){
        Cursor cursor = null;
        SQLiteDatabase db = null;
        try{
            db = this.getReadableDatabase();
            String sql = "select s.data_formatada, sum(s.questao_quantidade) questao_quantidade, sum(s.acerto_quantidade) acerto_quantidade  from simulado s where s.concluido = 1 group by s.data_formatada order by s.data_segundos desc";
            ArrayList<String> valores = new ArrayList<>();
            cursor = db.rawQuery(sql, valores.toArray(new String[valores.size()]));
            int questaoQuantidade = 0;
            int acertoQuantidade = 0;
            int dias = 0;
            // dataCalendario is today, matched at most once, and dataCalendarioOntem starts at
            // yesterday and moves back one day per matched row.
            DataCalendario dataCalendario = new DataCalendario().inicio();
            DataCalendario dataCalendarioOntem = new DataCalendario().addDays(-1).inicio();
            SimuladoResolvido simuladoResolvido = new SimuladoResolvido();
            // Soma os dias seguidos com simulados concluidos, contando hoje (se houver) e voltando a partir de ontem
            while (cursor.moveToNext()){
                String dataFormatada = cursor.getString(0);
                // Example: rows for today, yesterday, two days ago and four days ago count today,
                // then yesterday and two days ago as the expected day moves back; four days ago
                // breaks the loop, giving 3. With no row for today the first row must be
                // yesterday, or the result is 0.
                if(dataCalendario != null && dataFormatada.equals(dataCalendario.formatado(UtilitarioAplicacao.FORMATO_DATA))){
                    dias = dias + 1;
                    questaoQuantidade = questaoQuantidade + cursor.getInt(1);
                    acertoQuantidade = acertoQuantidade + cursor.getInt(2);
                    // Clearing dataCalendario keeps today from matching again and sends later rows
                    // to the yesterday comparison.
                    dataCalendario = null;
                }else if(!dataFormatada.equals(dataCalendarioOntem.formatado(UtilitarioAplicacao.FORMATO_DATA))){
                    // The first gap in dates ends the run, so older rows are never read.
                    break;
                }else{
                    dias = dias + 1;
                    questaoQuantidade = questaoQuantidade + cursor.getInt(1);
                    acertoQuantidade = acertoQuantidade + cursor.getInt(2);
                    dataCalendarioOntem = dataCalendarioOntem.addDays(-1);
                }
            }
            simuladoResolvido.setDias(dias);
            simuladoResolvido.setQuestoesQuantidade(questaoQuantidade);
            simuladoResolvido.setAcertosQuantidade(acertoQuantidade);
            return simuladoResolvido;
        }finally {
            if (cursor != null)
                cursor.close();
            if (db != null)
                db.close();
        }
    }

    /**
     * Sums question and hit counts over completed exams, bounded by the same date filter as
     * Listar. Without GROUP BY the aggregate yields a single row, which the loop copies into the
     * result.
     */
    public SimuladoResolvido ObterMediaPeriodo(ListaFiltro filtro){
        Cursor cursor = null;
        SQLiteDatabase db = null;
        try{
            db = this.getReadableDatabase();
            String sql = "select sum(s.questao_quantidade) questao_quantidade, sum(s.acerto_quantidade) acerto_quantidade  from simulado s where s.concluido = 1 ";
            ArrayList<String> valores = new ArrayList<>();
            if (filtro != null){
                if(filtro.getDataInicio() != null){
                    sql = "select sum(s.questao_quantidade) questao_quantidade, sum(s.acerto_quantidade) acerto_quantidade  from simulado s where s.concluido = 1  and s.data_segundos >= ? ";
                    valores.add(String.valueOf(filtro.getDataInicio().inicio().getTotalEmSegundos()));
                }
                if(filtro.getDataFinal() != null){
                    sql = sql + " and s.data_segundos <= ? ";
                    valores.add(String.valueOf(filtro.getDataFinal().fim().getTotalEmSegundos()));
                }
            }
            cursor = db.rawQuery(sql, valores.toArray(new String[valores.size()]));
            SimuladoResolvido simuladoResolvido = new SimuladoResolvido();
            int questaoQuantidade = 0;
            int acertoQuantidade = 0;
            while (cursor.moveToNext()){
                questaoQuantidade = cursor.getInt(0);
                acertoQuantidade = cursor.getInt(1);
            }
            simuladoResolvido.setQuestoesQuantidade(questaoQuantidade);
            simuladoResolvido.setAcertosQuantidade(acertoQuantidade);
            return simuladoResolvido;
        }finally {
            if (cursor != null)
                cursor.close();
            if (db != null)
                db.close();
        }
    }
}
