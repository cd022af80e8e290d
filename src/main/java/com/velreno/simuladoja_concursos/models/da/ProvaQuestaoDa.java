/*
 * Reads a local SQLite bank of exams and questions to drive the mock-exam screens. It builds the
 * filter categories and their items, counts questions per subject and per subject content, and
 * checks whether the current exclusions still leave data. It also loads full questions with their
 * statements, alternatives and alternative fragments. The filter object carries "not selected"
 * collections, which the SQL-building methods turn into "not in" clauses from each QueryFiltro's
 * text and args, applied only when the matching SimuladoJaConfiguracao display flag is on. Each
 * method that reaches the database opens a readable handle and begins a transaction, then in its
 * finally block closes its cursors, ends the transaction and closes the database, so no handle
 * outlives a call.
 */
package com.velreno.simuladoja_concursos.models.da;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.velreno.simuladoja_concursos.R;
import com.velreno.simuladoja_concursos.aplicacao.SimuladoJaConfiguracao;
import com.velreno.simuladoja_concursos.models.entities.Alarme;
import com.velreno.simuladoja_concursos.models.entities.Conteudo;
import com.velreno.simuladoja_concursos.models.entities.FiltroSimuladoQuestao;
import com.velreno.simuladoja_concursos.models.entities.Materia;
import com.velreno.simuladoja_concursos.models.entities.Prova;
import com.velreno.simuladoja_concursos.models.entities.QueryFiltro;
import com.velreno.simuladoja_concursos.models.entities.Questao;
import com.velreno.simuladoja_concursos.models.entities.QuestaoAlternativa;
import com.velreno.simuladoja_concursos.models.entities.QuestaoEnunciado;
import com.velreno.simuladoja_concursos.models.entities.QuestaoQuantidade;
import com.velreno.simuladoja_concursos.models.entities.QuestaoTrecho;
import com.velreno.simuladoja_concursos.models.entities.Simulado;
import com.velreno.simuladoja_concursos.models.entities.SimuladoFiltroCategoria;
import com.velreno.simuladoja_concursos.models.entities.SimuladoFiltroItem;
import com.velreno.simuladoja_concursos.models.entities.SimuladoFiltroSelecionado;

import java.util.ArrayList;
import java.util.List;

/**
 * Data access for exams and questions built on _ServidorDadosDa, from which it takes
 * getReadableDatabase. Each public query method obtains and closes its own database handle, so an
 * instance can be kept and reused across calls without holding a connection between them.
 */
public class ProvaQuestaoDa extends _ServidorDadosDa {

    /**
     * Context used to resolve string and string-array resources: the category titles, the level
     * keys and labels, and the label shown for questions without content. The methods here read
     * these resources through this field directly, not through the superclass.
     */
    Context context;

    /**
     * Stores the context both for the superclass and for the resource lookups made by this class.
     */
    public ProvaQuestaoDa(Context context) {
        super(context);
     this.context = context;
    }

    /**
     * Builds the ordered list of filter categories NIVEL, BANCA, ORGAO, ANO, CARGO, MATERIA and
     * ALARME, each included only when its SimuladoJaConfiguracao flag is on. An item's selected
     * state is the inverse of its membership in the filter's matching "not selected" collection,
     * so a null filter, or a null collection, leaves every item selected. Only the MATERIA
     * category depends on the other exclusions, because its per-subject counts are recomputed with
     * them.
     */
    public ArrayList<SimuladoFiltroCategoria> ListarFiltrosQuestoes(FiltroSimuladoQuestao filtro){

        Cursor cursor = null;
        SQLiteDatabase db = null;

        ArrayList<SimuladoFiltroCategoria> filtros = new ArrayList<>();
        // Replaced with a fresh list at the start of each category block, so no two categories
        // share an item list.
        ArrayList<SimuladoFiltroItem> filtrosItens = new ArrayList<>();

        try {
            SimuladoFiltroCategoria filtroCategoria;
            SimuladoFiltroItem filtroItem;

            db = this.getReadableDatabase();
            // Every query of this method runs inside one transaction that is marked successful
            // only at the end. If any step throws, the finally block still ends the transaction
            // and closes the database, and the exception reaches the caller with no partial list
            // returned.
            db.beginTransaction();

            // Level items come from the distinct nivel values in prova. A value is kept only when
            // it appears in the simulado_filtro_nivel_tipos_chave array, so a value missing from
            // that array produces no item.
            if (SimuladoJaConfiguracao.getInstance().SIMULADO_FILTRO_NIVEL_EXIBIR) {
                filtroCategoria = new SimuladoFiltroCategoria();
                // ordem is the current category count plus one, taken before the category is
                // appended, so the numbers stay consecutive from 1 even when earlier flags are
                // off. For example, with NIVEL off and BANCA on, BANCA gets ordem 1.
                filtroCategoria.setOrdem(filtros.size() + 1);
                filtroCategoria.setTipo("NIVEL");
                filtroCategoria.setTitulo(context.getString(R.string.simulado_filtro_nivel));
                filtroCategoria.setIcone(R.drawable.ic_filtro_nivel);
                filtroCategoria.setIsVisivel(true);
                filtroCategoria.setIsExpandido(false);
                // The key array and the label array are read in parallel by index. The label array
                // therefore needs an entry at every index of the key array, and the key at index j
                // takes the label at index j.
                String[] simulado_filtro_nivel_tipos_chave = context.getResources().getStringArray(R.array.simulado_filtro_nivel_tipos_chave);
                String[] simulado_filtro_nivel_tipos = context.getResources().getStringArray(R.array.simulado_filtro_nivel_tipos);
                filtrosItens = new ArrayList<>();
                // A leading entry built with empty text and id -1 precedes the database rows of
                // this category.
                filtrosItens.add(new SimuladoFiltroItem("",-1, 2));
                // group by yields one row per distinct level, ordered by the level value.
                cursor = db.rawQuery(
                        "select t.nivel from prova t group by t.nivel order by t.nivel "
                        , null);
                while (cursor.moveToNext()) {
                    filtroItem = new SimuladoFiltroItem();
                    filtroItem.setChave(cursor.getString(0));
                    // Linear scan of the key array: a match at index j gives the item id j + 1 and
                    // the label at index j. For instance, a level matching the third key gets id 3
                    // and the third label.
                    for(int j = 0; j < simulado_filtro_nivel_tipos_chave.length; j++) {
                        if(simulado_filtro_nivel_tipos_chave[j].equals(filtroItem.getChave())) {
                            boolean selecionado = true;
                            if (filtro != null && filtro.getNiveisNaoSelecionadosChaves() != null) {
                                // The level is unselected only when its key string is in the
                                // filter's level exclusion collection.
                                selecionado = filtro.getNiveisNaoSelecionadosChaves().contains(filtroItem.getChave()) ? false : true;
                            }
                            filtroItem.setId(j + 1);
                            filtroItem.setTexto(simulado_filtro_nivel_tipos[j]);
                            filtroItem.setSelecionado(selecionado);
                            filtrosItens.add(filtroItem);
                        }
                    }
                }
                // Each category block closes its own cursor before the variable is reused by the
                // next block. The finally block only closes whatever cursor was assigned last.
                cursor.close();
                // The leading entry was added first, so the list is not empty here and the
                // category is added even when the query returned no rows.
                if (filtrosItens.size() > 0) {
                    filtroCategoria.setItens(filtrosItens);
                    filtros.add(filtroCategoria);
                }
            }

            // BANCA items list every row of the banca table by id and sigla, ordered by
            // nome_order. Unlike levels, no mapping array is involved.
            if (SimuladoJaConfiguracao.getInstance().SIMULADO_FILTRO_BANCA_EXIBIR) {
                filtroCategoria = new SimuladoFiltroCategoria();
                filtroCategoria.setOrdem(filtros.size() + 1);
                filtroCategoria.setTipo("BANCA");
                filtroCategoria.setTitulo(context.getString(R.string.simulado_filtro_banca));
                filtroCategoria.setIcone(R.drawable.ic_filtro_banca);
                filtroCategoria.setIsVisivel(true);
                filtroCategoria.setIsExpandido(false);
                filtrosItens = new ArrayList<>();
                filtrosItens.add(new SimuladoFiltroItem("",-1, 2));
                cursor = db.rawQuery(
                        "select t.id, t.sigla from banca t order by t.nome_order "
                        , null);
                while (cursor.moveToNext()) {
                    boolean selecionado = true;
                    if (filtro != null && filtro.getBancasNaoSelecionadasIds() != null ) {
                        // Selection is decided by testing the row's integer id against the
                        // filter's exclusion collection.
                        selecionado = filtro.getBancasNaoSelecionadasIds().contains(cursor.getInt(0)) ? false : true;
                    }
                    // Item built from the row id, the sigla text and the selection computed above.
                    filtrosItens.add(new SimuladoFiltroItem(cursor.getInt(0), cursor.getString(1), selecionado));
                }
                cursor.close();
                if (filtrosItens.size() > 0) {
                    filtroCategoria.setItens(filtrosItens);
                    filtros.add(filtroCategoria);
                }
            }

            // ORGAO items follow the same pattern as BANCA, reading id and sigla from the orgao
            // table in nome_order.
            if (SimuladoJaConfiguracao.getInstance().SIMULADO_FILTRO_ORGAO_EXIBIR) {
                filtroCategoria = new SimuladoFiltroCategoria();
                filtroCategoria.setOrdem(filtros.size() + 1);
                filtroCategoria.setTipo("ORGAO");
                filtroCategoria.setTitulo(context.getString(R.string.simulado_filtro_orgao));
                filtroCategoria.setIcone(R.drawable.ic_filtro_orgao);
                filtroCategoria.setIsVisivel(true);
                filtroCategoria.setIsExpandido(false);
                filtrosItens = new ArrayList<>();
                filtrosItens.add(new SimuladoFiltroItem("",-1, 2));
                cursor = db.rawQuery(
                        "select t.id, t.sigla from orgao t order by t.nome_order "
                        , null);
                while (cursor.moveToNext()) {
                    boolean selecionado = true;
                    if (filtro != null && filtro.getOrgaosNaoSelecionadosIds() != null) {
                        selecionado = filtro.getOrgaosNaoSelecionadosIds().contains(cursor.getInt(0)) ? false : true;
                    }
                    filtrosItens.add(new SimuladoFiltroItem(cursor.getInt(0), cursor.getString(1), selecionado));
                }
                cursor.close();
                if (filtrosItens.size() > 0) {
                    filtroCategoria.setItens(filtrosItens);
                    filtros.add(filtroCategoria);
                }
            }

            // ANO items come from the distinct years in prova, largest first.
            if (SimuladoJaConfiguracao.getInstance().SIMULADO_FILTRO_ANO_EXIBIR) {
                filtroCategoria = new SimuladoFiltroCategoria();
                filtroCategoria.setOrdem(filtros.size() + 1);
                filtroCategoria.setTipo("ANO");
                filtroCategoria.setTitulo(context.getString(R.string.simulado_filtro_ano));
                filtroCategoria.setIcone(R.drawable.ic_filtro_ano);
                filtroCategoria.setIsVisivel(true);
                filtroCategoria.setIsExpandido(false);
                filtrosItens = new ArrayList<>();
                filtrosItens.add(new SimuladoFiltroItem("", -1, 2));
                cursor = db.rawQuery(
                        "select t.ano from prova t group by t.ano order by t.ano desc "
                        , null);
                while (cursor.moveToNext()) {
                    boolean selecionado = true;
                    if (filtro != null && filtro.getAnosNaoSelecionadosIds() != null) {
                        selecionado = (filtro.getAnosNaoSelecionadosIds().contains(cursor.getInt(0))) ? false : true;
                    }
                    // The same column is read twice, as an int for the id and as a string for the
                    // text, so each item's id equals the number it displays.
                    filtrosItens.add(new SimuladoFiltroItem(cursor.getInt(0), cursor.getString(0), selecionado));
                }
                cursor.close();
                if (filtrosItens.size() > 0) {
                    filtroCategoria.setItens(filtrosItens);
                    filtros.add(filtroCategoria);
                }
            }

            // CARGO is built like BANCA but reads nome instead of sigla. It is marked not visible,
            // yet it is still added to the list and still takes a place in ordem.
            if (SimuladoJaConfiguracao.getInstance().SIMULADO_FILTRO_CARGO_EXIBIR) {
                filtroCategoria = new SimuladoFiltroCategoria();
                filtroCategoria.setOrdem(filtros.size() + 1);
                filtroCategoria.setTipo("CARGO");
                filtroCategoria.setTitulo(context.getString(R.string.simulado_filtro_cargo));
                filtroCategoria.setIcone(R.drawable.ic_filtro_cargo);
                filtroCategoria.setIsVisivel(false);
                filtroCategoria.setIsExpandido(false);
                filtrosItens = new ArrayList<>();
                filtrosItens.add(new SimuladoFiltroItem("",-1, 2));
                cursor = db.rawQuery(
                        "select t.id, t.nome from cargo t order by t.nome_order "
                        , null);
                while (cursor.moveToNext()) {
                    boolean selecionado = true;
                    if (filtro != null && filtro.getCargosNaoSelecionadosIds() != null) {
                        selecionado = filtro.getCargosNaoSelecionadosIds().contains(cursor.getInt(0)) ? false : true;
                    }
                    filtrosItens.add(new SimuladoFiltroItem(cursor.getInt(0), cursor.getString(1), selecionado));
                }
                cursor.close();
                if (filtrosItens.size() > 0) {
                    filtroCategoria.setItens(filtrosItens);
                    filtros.add(filtroCategoria);
                }
            }

            // MATERIA lists every subject with the number of active questions that pass the
            // current exclusions and is expanded by default. It carries the total question count
            // of the selected subjects and starts with two leading entries instead of one.
            if (SimuladoJaConfiguracao.getInstance().SIMULADO_FILTRO_MATERIAS_EXIBIR) {
                // Running total over selected subjects only. For subjects counting 10, 5 and 8
                // with the second excluded, the total ends as 18.
                int quantidadeQuestoes = 0;
                filtroCategoria = new SimuladoFiltroCategoria();
                filtroCategoria.setOrdem(filtros.size() + 1);
                filtroCategoria.setTipo("MATERIA");
                filtroCategoria.setTitulo(context.getString(R.string.simulado_filtro_materia));
                filtroCategoria.setIcone(R.drawable.ic_filtro_materias);
                filtroCategoria.setIsVisivel(true);
                filtroCategoria.setIsExpandido(true);
                // An empty QuestaoQuantidade is set first and replaced with the computed total
                // once the rows are read.
                filtroCategoria.setQuantidade(new QuestaoQuantidade());
                filtrosItens = new ArrayList<>();
                filtrosItens.add(new SimuladoFiltroItem("",-1, 3));
                filtrosItens.add(new SimuladoFiltroItem("",-1, 2));
                // Correlated subquery counting the active questions of each subject m. It is left
                // open so the exclusion clauses below can be appended inside it before the closing
                // parenthesis is added.
                String query = "" +
                        "select m.id materia_id, m.nome materia_nome, " +
                        "(" +
                        "select count(*) quantidade from prova p, questao q " +
                        "ON p.id = q.prova " +
                        " and q.materia = m.id and q.ativa = 1 " +
                        " ";
                // Arguments are appended in the same order as their clauses are appended to the
                // text, which keeps each placeholder bound to the right value.
                List<String> queryArgs = new ArrayList<>();
                if (filtro != null) {
                    // Each exclusion is added only when its category is shown and its QueryFiltro
                    // has at least one argument. The QueryFiltro text goes inside not in (...), so
                    // it must hold one placeholder per argument.
                    if (SimuladoJaConfiguracao.getInstance().SIMULADO_FILTRO_NIVEL_EXIBIR && filtro.getNiveisNaoSelecionadosChavesQuery() != null) {
                        QueryFiltro queryFiltro = filtro.getNiveisNaoSelecionadosChavesQuery();
                        if (queryFiltro.getArgs() != null && queryFiltro.getArgs().size() > 0) {
                            query += " and p.nivel not in (" + queryFiltro.getTexto() + ") ";
                            queryArgs.addAll(queryFiltro.getArgs());
                        }
                    }
                    if (SimuladoJaConfiguracao.getInstance().SIMULADO_FILTRO_BANCA_EXIBIR && filtro.getBancasNaoSelecionadasIdsQuery() != null) {
                        QueryFiltro queryFiltro = filtro.getBancasNaoSelecionadasIdsQuery();
                        if (queryFiltro.getArgs() != null && queryFiltro.getArgs().size() > 0) {
                            query += " and p.banca not in (" + queryFiltro.getTexto() + ") ";
                            queryArgs.addAll(queryFiltro.getArgs());
                        }
                    }
                    if (SimuladoJaConfiguracao.getInstance().SIMULADO_FILTRO_ORGAO_EXIBIR && filtro.getOrgaosNaoSelecionadosIdsQuery() != null) {
                        QueryFiltro queryFiltro = filtro.getOrgaosNaoSelecionadosIdsQuery();
                        if (queryFiltro.getArgs() != null && queryFiltro.getArgs().size() > 0) {
                            query += " and p.orgao not in (" + queryFiltro.getTexto() + ") ";
                            queryArgs.addAll(queryFiltro.getArgs());
                        }
                    }
                    if (SimuladoJaConfiguracao.getInstance().SIMULADO_FILTRO_CARGO_EXIBIR && filtro.getCargosNaoSelecionadosIdsQuery() != null) {
                        QueryFiltro queryFiltro = filtro.getCargosNaoSelecionadosIdsQuery();
                        if (queryFiltro.getArgs() != null && queryFiltro.getArgs().size() > 0) {
                            query += " and p.cargo not in (" + queryFiltro.getTexto() + ") ";
                            queryArgs.addAll(queryFiltro.getArgs());
                        }
                    }

                    if (SimuladoJaConfiguracao.getInstance().SIMULADO_FILTRO_ANO_EXIBIR && filtro.getAnosNaoSelecionadosIdsQuery() != null) {
                        QueryFiltro queryFiltro = filtro.getAnosNaoSelecionadosIdsQuery();
                        if (queryFiltro.getArgs() != null && queryFiltro.getArgs().size() > 0) {
                            query += " and p.ano not in (" + queryFiltro.getTexto() + ") ";
                            queryArgs.addAll(queryFiltro.getArgs());
                        }
                    }


                }
                // Closes the subquery and selects from the whole materia table, so a subject with
                // no matching questions still appears with a count of 0.
                query += ") quantidade from materia m order by m.nome_order ";

                cursor = db.rawQuery(query, queryArgs.toArray(new String[queryArgs.size()]));

                while (cursor.moveToNext()) {
                    filtroItem = new SimuladoFiltroItem();
                    filtroItem.setId(cursor.getInt(0));
                    filtroItem.setTexto(cursor.getString(1));
                    // The third column is the subquery count for this subject.
                    filtroItem.setQuantidadeQuestoes(cursor.getInt(2));
                    boolean selecionado = true;
                    if (filtro != null && filtro.getMateriasNaoSelecionadasIds() != null) {
                        selecionado = filtro.getMateriasNaoSelecionadasIds().contains(filtroItem.getId()) ? false : true;
                    }
                    filtroItem.setSelecionado(selecionado);
                    // Excluded subjects are still listed but add nothing to the category total.
                    if (selecionado) {
                        quantidadeQuestoes += filtroItem.getQuantidadeQuestoes();
                    }
                    filtrosItens.add(filtroItem);
                }
                // This cursor is left for the finally block to close. The ALARME block below does
                // not reassign cursor, so this is still the one closed there.
                if (filtrosItens.size() > 0) {
                    filtroCategoria.setQuantidade(new QuestaoQuantidade(quantidadeQuestoes));
                    filtroCategoria.setItens(filtrosItens);
                    filtros.add(filtroCategoria);
                }
            }

            // ALARME runs no query: it holds a new Alarme and a single entry built like the
            // leading entries.
            if (SimuladoJaConfiguracao.getInstance().SIMULADO_FILTRO_ALARME_EXIBIR) {
                filtroCategoria = new SimuladoFiltroCategoria();
                filtroCategoria.setOrdem(filtros.size() + 1);
                filtroCategoria.setTipo("ALARME");
                filtroCategoria.setTitulo(context.getString(R.string.simulado_filtro_alarme));
                filtroCategoria.setIcone(R.drawable.ic_filtro_alarme);
                filtroCategoria.setIsVisivel(true);
                filtroCategoria.setIsExpandido(false);
                filtroCategoria.setAlarme(new Alarme());
                filtrosItens = new ArrayList<>();
                filtrosItens.add(new SimuladoFiltroItem("", -1, 3));
                if (filtrosItens.size() > 0) {
                    filtroCategoria.setItens(filtrosItens);
                    filtros.add(filtroCategoria);
                }
            }

            // Marca a última categoria e o seu último item
            if (filtros.size() > 0) {
                // When ALARME is present it is the last category, and its only item, the
                // non-database entry, is the one flagged as last.
                int ultimaPosicao = filtros.size() - 1;
                filtroCategoria = filtros.get(ultimaPosicao);
                if(filtroCategoria != null) {
                    filtroCategoria.setIsUltimaCategoria(true);
                    if(filtroCategoria.getItens() != null && filtroCategoria.getItens().size() > 0) {
                        filtroCategoria.getItens().get(filtroCategoria.getItens().size() - 1).setIsUltimoItem(true);
                    }
                }
                // The same object is stored back; the flags were already applied through the
                // reference.
                filtros.set(ultimaPosicao, filtroCategoria);
            }

            db.setTransactionSuccessful();

        } finally {
            // Closes only the last cursor assigned; earlier ones were closed in their own blocks.
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.endTransaction();
                db.close();
            }
        }

        // Returned after the finally block, so the database is already closed when the caller gets
        // the list.
        return filtros;
    }

    /**
     * Returns the subject items on their own, with the same per-subject counts and exclusions as
     * the MATERIA category of ListarFiltrosQuestoes, the two leading entries, and the last item
     * flagged. It computes no selected total and does not check SIMULADO_FILTRO_MATERIAS_EXIBIR.
     */
    public ArrayList<SimuladoFiltroItem> ListarFiltroMaterias(FiltroSimuladoQuestao filtro) {
        Cursor cursor = null;
        SQLiteDatabase db = null;
        try {
            SimuladoFiltroItem filtroItem = null;
            db = this.getReadableDatabase();
            db.beginTransaction();

            // Same open correlated count subquery as in ListarFiltrosQuestoes; the clauses are
            // appended before it is closed.
            String query = "" +
                    "select m.id materia_id, m.nome materia_nome, " +
                    "(" +
                    "select count(*) quantidade from prova p, questao q " +
                    "ON p.id = q.prova " +
                    " and q.materia = m.id and q.ativa = 1 " +
                    " ";
            ArrayList<String> queryArgs = new ArrayList<String>();
            if (filtro != null) {
                if (SimuladoJaConfiguracao.getInstance().SIMULADO_FILTRO_NIVEL_EXIBIR && filtro.getNiveisNaoSelecionadosChavesQuery() != null) {
                    QueryFiltro queryFiltro = filtro.getNiveisNaoSelecionadosChavesQuery();
                    if (queryFiltro.getArgs() != null && queryFiltro.getArgs().size() > 0) {
                        query += " and p.nivel not in (" + queryFiltro.getTexto() + ") ";
                        queryArgs.addAll(queryFiltro.getArgs());
                    }
                }
                if (SimuladoJaConfiguracao.getInstance().SIMULADO_FILTRO_BANCA_EXIBIR && filtro.getBancasNaoSelecionadasIdsQuery() != null) {
                    QueryFiltro queryFiltro = filtro.getBancasNaoSelecionadasIdsQuery();
                    if (queryFiltro.getArgs() != null && queryFiltro.getArgs().size() > 0) {
                        query += " and p.banca not in (" + queryFiltro.getTexto() + ") ";
                        queryArgs.addAll(queryFiltro.getArgs());
                    }
                }
                if (SimuladoJaConfiguracao.getInstance().SIMULADO_FILTRO_ORGAO_EXIBIR && filtro.getOrgaosNaoSelecionadosIdsQuery() != null) {
                    QueryFiltro queryFiltro = filtro.getOrgaosNaoSelecionadosIdsQuery();
                    if (queryFiltro.getArgs() != null && queryFiltro.getArgs().size() > 0) {
                        query += " and p.orgao not in (" + queryFiltro.getTexto() + ") ";
                        queryArgs.addAll(queryFiltro.getArgs());
                    }
                }
                if (SimuladoJaConfiguracao.getInstance().SIMULADO_FILTRO_CARGO_EXIBIR && filtro.getCargosNaoSelecionadosIdsQuery() != null) {
                    QueryFiltro queryFiltro = filtro.getCargosNaoSelecionadosIdsQuery();
                    if (queryFiltro.getArgs() != null && queryFiltro.getArgs().size() > 0) {
                        query += " and p.cargo not in (" + queryFiltro.getTexto() + ") ";
                        queryArgs.addAll(queryFiltro.getArgs());
                    }
                }
                if (SimuladoJaConfiguracao.getInstance().SIMULADO_FILTRO_ANO_EXIBIR && filtro.getAnosNaoSelecionadosIdsQuery() != null) {
                    QueryFiltro queryFiltro = filtro.getAnosNaoSelecionadosIdsQuery();
                    if (queryFiltro.getArgs() != null && queryFiltro.getArgs().size() > 0) {
                        query += " and p.ano not in (" + queryFiltro.getTexto() + ") ";
                        queryArgs.addAll(queryFiltro.getArgs());
                    }
                }
            }
            query += ") quantidade from materia m order by m.nome_order ";
            cursor = db.rawQuery(query, queryArgs.toArray(new String[queryArgs.size()]));

            ArrayList<SimuladoFiltroItem> filtrosItens = new ArrayList<>();
            // Two leading entries precede the subjects, in the same order as in the MATERIA
            // category.
            filtrosItens.add(new SimuladoFiltroItem("", -1, 3));
            filtrosItens.add(new SimuladoFiltroItem("", -1, 2));
            while (cursor.moveToNext()) {
                filtroItem = new SimuladoFiltroItem();
                filtroItem.setId(cursor.getInt(0));
                filtroItem.setTexto(cursor.getString(1));
                filtroItem.setQuantidadeQuestoes(cursor.getInt(2));
                boolean selecionado = true;
                if (filtro != null && filtro.getMateriasNaoSelecionadasIds() != null) {
                    selecionado = filtro.getMateriasNaoSelecionadasIds().contains(filtroItem.getId()) ? false : true;
                }
                filtroItem.setSelecionado(selecionado);
                filtrosItens.add(filtroItem);
            }
            // The list holds at least the two leading entries, so this flag is always set. With no
            // subjects it lands on the second leading entry.
            if (filtrosItens.size() > 0) {
                filtrosItens.get(filtrosItens.size() - 1).setIsUltimoItem(true);
            }

            db.setTransactionSuccessful();
            // Returning from inside try still runs the finally block first, which closes the
            // cursor, ends the transaction and closes the database.
            return filtrosItens;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.endTransaction();
                db.close();
            }
        }
    }

    /**
     * Groups active questions by subject and subject content after applying the nivel, banca,
     * orgao, cargo, ano and subject exclusions. It returns one Materia per subject, holding its
     * Conteudo entries with counts and selection. With a null filter the query is not run and an
     * empty list is returned.
     */
    public ArrayList<Materia> ListarFiltroConteudos(FiltroSimuladoQuestao filtro) {
        ArrayList<Materia> materias = new ArrayList<>();
        Cursor cursor = null;
        SQLiteDatabase db = null;
        try {
            Materia materia = null;
            Conteudo conteudo = null;
            db = this.getReadableDatabase();
            db.beginTransaction();

            // Questions whose content does not join to materia_conteudo get null content columns.
            // These form a separate group per subject, which becomes the "without content" entry
            // below.
            String query = "select count(*) quantidade, " +
                    "m.id materia_id, m.nome materia_nome, m.nome_order materia_ordem, " +
                    "mc.id conteudo_id, mc.nome conteudo_nome, mc.nome_order conteudo_ordem " +
                    "from materia m, prova p, questao q" +
                    "\n LEFT OUTER JOIN banca b ON  b.id = p.banca " +
                    " LEFT OUTER JOIN orgao o ON o.id = p.orgao " +
                    "LEFT OUTER JOIN cargo c ON c.id = p.cargo " +
                    "LEFT OUTER JOIN prova_tipo pt ON pt.id = q.prova_tipo" +
                    "\n LEFT OUTER JOIN materia_conteudo mc ON mc.id = q.conteudo " +
                    "\n where p.id = q.prova and q.materia = m.id and q.ativa = 1 ";
            ArrayList<String> queryArgs = new ArrayList<String>();
            if (filtro != null) {
                if (SimuladoJaConfiguracao.getInstance().SIMULADO_FILTRO_NIVEL_EXIBIR && filtro.getNiveisNaoSelecionadosChavesQuery() != null) {
                    QueryFiltro queryFiltro = filtro.getNiveisNaoSelecionadosChavesQuery();
                    if (queryFiltro.getArgs() != null && queryFiltro.getArgs().size() > 0) {
                        query += " and p.nivel not in (" + queryFiltro.getTexto() + ") ";
                        queryArgs.addAll(queryFiltro.getArgs());
                    }
                }
                if (SimuladoJaConfiguracao.getInstance().SIMULADO_FILTRO_BANCA_EXIBIR && filtro.getBancasNaoSelecionadasIdsQuery() != null) {
                    QueryFiltro queryFiltro = filtro.getBancasNaoSelecionadasIdsQuery();
                    if (queryFiltro.getArgs() != null && queryFiltro.getArgs().size() > 0) {
                        query += " and p.banca not in (" + queryFiltro.getTexto() + ") ";
                        queryArgs.addAll(queryFiltro.getArgs());
                    }
                }
                if (SimuladoJaConfiguracao.getInstance().SIMULADO_FILTRO_ORGAO_EXIBIR && filtro.getOrgaosNaoSelecionadosIdsQuery() != null) {
                    QueryFiltro queryFiltro = filtro.getOrgaosNaoSelecionadosIdsQuery();
                    if (queryFiltro.getArgs() != null && queryFiltro.getArgs().size() > 0) {
                        query += " and p.orgao not in (" + queryFiltro.getTexto() + ") ";
                        queryArgs.addAll(queryFiltro.getArgs());
                    }
                }
                if (SimuladoJaConfiguracao.getInstance().SIMULADO_FILTRO_CARGO_EXIBIR && filtro.getCargosNaoSelecionadosIdsQuery() != null) {
                    QueryFiltro queryFiltro = filtro.getCargosNaoSelecionadosIdsQuery();
                    if (queryFiltro.getArgs() != null && queryFiltro.getArgs().size() > 0) {
                        query += " and p.cargo not in (" + queryFiltro.getTexto() + ") ";
                        queryArgs.addAll(queryFiltro.getArgs());
                    }
                }
                if (SimuladoJaConfiguracao.getInstance().SIMULADO_FILTRO_ANO_EXIBIR && filtro.getAnosNaoSelecionadosIdsQuery() != null) {
                    QueryFiltro queryFiltro = filtro.getAnosNaoSelecionadosIdsQuery();
                    if (queryFiltro.getArgs() != null && queryFiltro.getArgs().size() > 0) {
                        query += " and p.ano not in (" + queryFiltro.getTexto() + ") ";
                        queryArgs.addAll(queryFiltro.getArgs());
                    }
                }
                if (SimuladoJaConfiguracao.getInstance().SIMULADO_FILTRO_MATERIAS_EXIBIR && filtro.getMateriasNaoSelecionadasIdsQuery() != null) {
                    QueryFiltro queryFiltro = filtro.getMateriasNaoSelecionadasIdsQuery();
                    if (queryFiltro.getArgs() != null && queryFiltro.getArgs().size() > 0) {
                        query += " and q.materia not in (" + queryFiltro.getTexto() + ") ";
                        queryArgs.addAll(queryFiltro.getArgs());
                    }
                }
                // Ordering by subject order first keeps all rows of a subject contiguous. The
                // grouping loop below relies on this to detect where one subject ends.
                query += " group by m.id, m.nome, mc.id, mc.nome " +
                        " order by materia_ordem, conteudo_ordem ";
                cursor = db.rawQuery(query, queryArgs.toArray(new String[queryArgs.size()]));

                // Sentinel with id 0: the first row always differs from it and starts a new
                // subject, and the id check keeps the sentinel itself out of the result.
                materia = new Materia(0, "");
                while (cursor.moveToNext()) {

                    int quantidadeConteudo = cursor.getInt(0);
                    int materia_id = cursor.getInt(1);

                    conteudo = new Conteudo();
                    conteudo.setNome(cursor.getString(5));
                    conteudo.setSelecionado(true);
                    conteudo.setQuantidadeQuestoes(quantidadeConteudo);

                    boolean selecionado = true;
                    // The content id is read only when the content name is non-empty. Otherwise,
                    // or if reading the id throws, the content gets id 0, which marks it as the
                    // no-content group.
                    if (TextUtils.isEmpty(conteudo.getNome()) == false && conteudo.getNome().length() > 0) {
                        try {
                            conteudo.setId(cursor.getInt(4));
                        } catch (Exception ex) {
                            conteudo.setId(0);
                        }
                    } else {
                        conteudo.setId(0);
                    }
                    // Real contents are checked against the content exclusion collection by
                    // content id. The no-content group is checked against a separate collection
                    // keyed by subject id, so if that collection holds subject 7, subject 7's
                    // no-content entry is unselected.
                    if (conteudo.getId() > 0) {
                        if (filtro != null && filtro.getConteudosNaoSelecionadosIds() != null) {
                            selecionado = filtro.getConteudosNaoSelecionadosIds().contains(conteudo.getId()) ? false : true;
                        }
                    }
                    else {
                        if (filtro != null && filtro.getMateriasConteudosNulosNaoSelecionadosIds() != null) {
                            selecionado = filtro.getMateriasConteudosNulosNaoSelecionadosIds().contains(materia_id) ? false : true;
                        }
                    }
                    conteudo.setSelecionado(selecionado);

                    // A change of subject id closes the current subject: its leading entry is
                    // inserted at index 0 and the subject is appended. A new Materia then starts
                    // from this row.
                    if (materia.getId() != materia_id) {

                        if (materia.getId() > 0) {
                            materia.getConteudos().add(0, new Conteudo(-1, "", 2));
                            materias.add(materia);
                        }

                        String nome = cursor.getString(2);

                        materia = new Materia(materia_id, nome);
                        materia.setIcone(R.drawable.ic_filtro_materias);
                        materia.setTipo("MATERIA_COM_CONTEUDO");
                    }
                    // Questões sem conteúdo ficam no início da lista da matéria
                    if (conteudo.getId() == 0) {
                        conteudo.setNome(context.getString(R.string.simulado_novo_sem_conteudo));
                        materia.getConteudos().add(0, conteudo);
                    } else {
                        materia.getConteudos().add(conteudo);
                    }
                }

                // The last subject is not closed inside the loop, which only happens on a change
                // of id, so it is flushed here. After the insertions at index 0, each subject's
                // list reads: leading entry, then the no-content entry if any, then the contents
                // in conteudo_ordem.
                if (materia.getId() > 0) {
                    materia.getConteudos().add(0, new Conteudo(-1, "", 2));
                    materias.add(materia);
                }
            }

            db.setTransactionSuccessful();

        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.endTransaction();
                db.close();
            }
        }

        return materias;
    }

    /**
     * Fills in the questions already held by the simulado with exam data, subject and content
     * names, statements, alternatives and fragments. It changes the Questao objects in place and
     * returns the same Simulado. A null simulado, or one with id 0, is returned as is without
     * opening the database.
     */
    public Simulado ListarQuestoesSimulado(Simulado simulado){

        Cursor cursor = null;
        Cursor cursor_alternativas = null;
        Cursor cursor_trechos = null;
        Cursor cursor_enunciados = null;
        SQLiteDatabase db = null;
        if(simulado == null) {
            return simulado;
        }
        if(simulado.getId() == 0) {
            return simulado;
        }
        try {
            db = this.getReadableDatabase();
            db.beginTransaction();

            // Unlike ListarQuestoes, this query has no q.ativa filter. Questions saved in a
            // simulado are loaded whether active or not, with their active state read from the
            // row.
            String query = "select q.id, p.id prova_id, p.nivel, b.sigla banca_sigla, o.sigla orgao_sigla" +
                    ", p.ano, p.semestre, c.nome cargo_nome, p.informacoes, pt.nome provatipo" +
                    ", q.numero,  q.ativa," +
                    " q.resposta, q.enumeracao, m.id materia_id, m.nome materia_nome, " +
                    " mc.id conteudo_id, mc.nome conteudo_nome" +
                    " from materia m, prova p, questao q" +
                    " " +
                    " LEFT OUTER JOIN banca b ON  b.id = p.banca " +
                    " LEFT OUTER JOIN orgao o ON o.id = p.orgao " +
                    "LEFT OUTER JOIN cargo c ON c.id = p.cargo " +
                    "LEFT OUTER JOIN prova_tipo pt ON pt.id = q.prova_tipo " +
                    " LEFT OUTER JOIN materia_conteudo mc ON mc.id = q.conteudo " +
                    "where p.id = q.prova and q.materia = m.id  ";

            ArrayList<String> queryArgs = new ArrayList<String>();
            // getQuestoes() must return a list here, since size() is called on it directly.
            ArrayList<Questao> questoes = simulado.getQuestoes();
            // With an empty list no id clause is added, so the query matches every question. The
            // inner loop below then has nothing to match, so nothing changes.
            if (questoes.size() > 0) {

                String questoesIds = "";
                if (questoes != null) {
                    for (int i = 0; i < questoes.size(); i++) {
                        // Adds one placeholder per question and binds its id as a string. For
                        // three questions the text is ", ?, ?, ?", and dropping the first
                        // character gives " ?, ?, ?".
                        questoesIds += ", ?";
                        queryArgs.add(String.valueOf(questoes.get(i).getId()));
                    }
                    questoesIds = questoesIds.substring(1, questoesIds.length());
                }
                query += " and q.id in ( " + questoesIds + " ) ";
            }

            cursor = db.rawQuery(query, queryArgs.toArray(new String[queryArgs.size()]));

            // Each row is matched to the list by scanning it for the same id, so the work grows
            // with rows times questions. A question that appears twice in the list is filled at
            // each position.
            while (cursor.moveToNext()) {

                for (int i = 0; i < questoes.size(); i++) {
                    Questao questao = questoes.get(i);

                    if(questao.getId() != cursor.getInt(0)) {
                        continue;
                    }

                    Prova prova = new Prova();

                    prova.setId(cursor.getInt(1));
                    prova.setNivel(cursor.getString(2));
                    prova.setBanca(cursor.getString(3));
                    prova.setOrgao(cursor.getString(4));
                    prova.setAno(cursor.getInt(5));
                    prova.setSemestreMes(cursor.getString(6));
                    prova.setCargo(cursor.getString(7));
                    prova.setInformacoesAdicionais(cursor.getString(8));
                    questao.setProva(prova);
                    questao.setTipoProva(cursor.getString(9));

                    questao.setNumeroQuestaoEdital(cursor.getString(10));

                    // Only the value 1 counts as active.
                    boolean ativa = false;
                    if(cursor.getInt(11) == 1) {
                        ativa = true;
                    }
                    questao.setAtivo(ativa);

                    // resposta is stored as the id of the correct alternative.
                    int resposta = cursor.getInt(12);
                    questao.setAlternativaCertaId(resposta);

                    String enumeracao = cursor.getString(13);
                    questao.setEnumeracao(enumeracao);

                    // Only the subject and content names are kept; the id columns beside them are
                    // selected but not read.
                    questao.setMateria(cursor.getString(15));
                    questao.setConteudo(cursor.getString(17));

                    // The statement parts of this question, in sequencia order.
                    String[] columns_enunciados = new String[] {"id", "sequencia", "texto", "imagem"};
                    String[] selectionArgs_enunciados = new String[]{String.valueOf(questao.getId())};
                    ArrayList<QuestaoEnunciado> enunciados = new ArrayList<>();
                    cursor_enunciados = db.query("questao_enunciado", columns_enunciados, "questao=?", selectionArgs_enunciados, null, null, "sequencia");
                    while (cursor_enunciados.moveToNext()) {
                        QuestaoEnunciado questaoEnunciado = new QuestaoEnunciado();
                        questaoEnunciado.setId(cursor_enunciados.getInt(0));
                        questaoEnunciado.setSequencia(cursor_enunciados.getInt(1));
                        questaoEnunciado.setTextoHTML(cursor_enunciados.getString(2));
                        questaoEnunciado.setImagem(cursor_enunciados.getString(3));
                        enunciados.add(questaoEnunciado);
                    }
                    if(cursor_enunciados != null) {
                        cursor_enunciados.close();
                    }
                    questao.setEnunciados(enunciados);

                    // Alternatives take only id and sequencia from the database; their enumeration
                    // is copied from the question.
                    String[] columns = new String[] {"id", "sequencia"};
                    String[] selectionArgs = new String[]{String.valueOf(questao.getId())};
                    ArrayList<QuestaoAlternativa> alternativas = new ArrayList<>();
                    cursor_alternativas = db.query("questao_alternativa", columns, "questao=?", selectionArgs, null, null, "sequencia");
                    while (cursor_alternativas.moveToNext()) {
                        QuestaoAlternativa alternativa = new QuestaoAlternativa();
                        alternativa.setId(cursor_alternativas.getInt(0));
                        alternativa.setSequencia(cursor_alternativas.getInt(1));
                        alternativa.setEnumeracao(questao.getEnumeracao());
                        alternativas.add(alternativa);
                    }
                    if(cursor_alternativas != null) {
                        cursor_alternativas.close();
                    }

                    // Fragments are loaded with one query per alternative, each in sequencia
                    // order.
                    for (int j = 0; j < alternativas.size(); j++) {

                        QuestaoAlternativa alternativa = alternativas.get(j);
                        String[] columns_trechos = new String[] {"id", "sequencia", "texto", "imagem"};
                        String[] selectionArgs_trechos = new String[]{String.valueOf(alternativa.getId())};
                        ArrayList<QuestaoTrecho> trechos = new ArrayList<>();
                        cursor_trechos = db.query("questao_alternativa_trecho", columns_trechos, "alternativa=?", selectionArgs_trechos, null, null, "sequencia");
                        while (cursor_trechos.moveToNext()) {
                            QuestaoTrecho trecho = new QuestaoTrecho();
                            trecho.setId(cursor_trechos.getInt(0));
                            trecho.setSequencia(cursor_trechos.getInt(1));
                            trecho.setTextoHTML(cursor_trechos.getString(2));
                            trecho.setImagem(cursor_trechos.getString(3));
                            trechos.add(trecho);
                        }
                        alternativa.setTrechos(trechos);
                        if(cursor_trechos != null) {
                            cursor_trechos.close();
                        }
                    }
                    questao.setAlternativas(alternativas);
                }
            }

            db.setTransactionSuccessful();

        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (cursor_enunciados != null) {
                cursor_enunciados.close();
            }
            if (cursor_alternativas != null) {
                cursor_alternativas.close();
            }
            if (cursor_trechos != null) {
                cursor_trechos.close();
            }
            if (db != null) {
                db.endTransaction();
                db.close();
            }
        }
        return simulado;
    }

    /**
     * Draws a random set of active questions that pass every exclusion in the filter, up to the
     * quantity the user chose. Each one is loaded fully with exam data, statements, alternatives
     * and fragments. With a null filter the limit stays 0 and an empty list is returned.
     */
    public ArrayList<Questao> ListarQuestoes(FiltroSimuladoQuestao filtro){

        Cursor cursor_enunciados = null;
        Cursor cursor_questoes = null;
        Cursor cursor_alternativas = null;
        Cursor cursor_trechos = null;
        SQLiteDatabase db = null;
        try {
            Questao questao = null;
            QuestaoAlternativa alternativa = null;
            QuestaoTrecho trecho = null;
            Prova prova = null;
            db = this.getReadableDatabase();
            db.beginTransaction();

            // Same column layout as in ListarQuestoesSimulado, so the index reads below match;
            // only active questions are selected.
            String query = "select q.id, p.id prova_id, p.nivel, b.sigla banca_sigla, o.sigla orgao_sigla" +
                    ", p.ano, p.semestre, c.nome cargo_nome, p.informacoes, pt.nome provatipo" +
                    ", q.numero, q.ativa, " +
                    "q.resposta, q.enumeracao, m.id materia_id, m.nome materia_nome, mc.id conteudo_id, mc.nome conteudo_nome" +
                    " from materia m, prova p, questao q" +
                    "" +
                    "\nLEFT OUTER JOIN banca b ON  b.id = p.banca " +
                    " LEFT OUTER JOIN orgao o ON o.id = p.orgao " +
                    "LEFT OUTER JOIN cargo c ON c.id = p.cargo " +
                    "LEFT OUTER JOIN prova_tipo pt ON pt.id = q.prova_tipo" +
                    "" +
                    "\nLEFT OUTER JOIN materia_conteudo mc ON mc.id = q.conteudo" +
                    " where p.id = q.prova and q.materia = m.id and q.ativa = 1 ";

            ArrayList<String> queryArgs = new ArrayList<String>();
            int quantidadeQuestoes = 0;
            if (filtro != null) {
                if (SimuladoJaConfiguracao.getInstance().SIMULADO_FILTRO_NIVEL_EXIBIR && filtro.getNiveisNaoSelecionadosChavesQuery() != null) {
                    QueryFiltro queryFiltro = filtro.getNiveisNaoSelecionadosChavesQuery();
                    if (queryFiltro.getArgs() != null && queryFiltro.getArgs().size() > 0) {
                        query += " and p.nivel not in (" + queryFiltro.getTexto() + ") ";
                        queryArgs.addAll(queryFiltro.getArgs());
                    }
                }
                if (SimuladoJaConfiguracao.getInstance().SIMULADO_FILTRO_BANCA_EXIBIR && filtro.getBancasNaoSelecionadasIdsQuery() != null) {
                    QueryFiltro queryFiltro = filtro.getBancasNaoSelecionadasIdsQuery();
                    if (queryFiltro.getArgs() != null && queryFiltro.getArgs().size() > 0) {
                        query += " and p.banca not in (" + queryFiltro.getTexto() + ") ";
                        queryArgs.addAll(queryFiltro.getArgs());
                    }
                }
                if (SimuladoJaConfiguracao.getInstance().SIMULADO_FILTRO_ORGAO_EXIBIR && filtro.getOrgaosNaoSelecionadosIdsQuery() != null) {
                    QueryFiltro queryFiltro = filtro.getOrgaosNaoSelecionadosIdsQuery();
                    if (queryFiltro.getArgs() != null && queryFiltro.getArgs().size() > 0) {
                        query += " and p.orgao not in (" + queryFiltro.getTexto() + ") ";
                        queryArgs.addAll(queryFiltro.getArgs());
                    }
                }
                if (SimuladoJaConfiguracao.getInstance().SIMULADO_FILTRO_CARGO_EXIBIR && filtro.getCargosNaoSelecionadosIdsQuery() != null) {
                    QueryFiltro queryFiltro = filtro.getCargosNaoSelecionadosIdsQuery();
                    if (queryFiltro.getArgs() != null && queryFiltro.getArgs().size() > 0) {
                        query += " and p.cargo not in (" + queryFiltro.getTexto() + ") ";
                        queryArgs.addAll(queryFiltro.getArgs());
                    }
                }
                if (SimuladoJaConfiguracao.getInstance().SIMULADO_FILTRO_ANO_EXIBIR && filtro.getAnosNaoSelecionadosIdsQuery() != null) {
                    QueryFiltro queryFiltro = filtro.getAnosNaoSelecionadosIdsQuery();
                    if (queryFiltro.getArgs() != null && queryFiltro.getArgs().size() > 0) {
                        query += " and p.ano not in (" + queryFiltro.getTexto() + ") ";
                        queryArgs.addAll(queryFiltro.getArgs());
                    }
                }
                if (SimuladoJaConfiguracao.getInstance().SIMULADO_FILTRO_MATERIAS_EXIBIR && filtro.getMateriasNaoSelecionadasIdsQuery() != null) {
                    QueryFiltro queryFiltro = filtro.getMateriasNaoSelecionadasIdsQuery();
                    if (queryFiltro.getArgs() != null && queryFiltro.getArgs().size() > 0) {
                        query += " and q.materia not in (" + queryFiltro.getTexto() + ") ";
                        queryArgs.addAll(queryFiltro.getArgs());
                    }
                }
                // Content exclusions apply only when filtering by content is on. The "or
                // q.conteudo is null" lets questions without content pass the first clause; the
                // next clause then excludes them, and its text is a whole boolean expression
                // negated with not (...), not a value list.
                if(filtro.getFiltrarPorConteudo()) {
                    if (filtro.getConteudosNaoSelecionadosIdsQuery() != null) {
                        QueryFiltro queryFiltro = filtro.getConteudosNaoSelecionadosIdsQuery();
                        if (queryFiltro.getArgs() != null && queryFiltro.getArgs().size() > 0) {
                            query += " and (q.conteudo not in ("+  queryFiltro.getTexto() + " ) or q.conteudo is null) ";
                            queryArgs.addAll(queryFiltro.getArgs());
                        }
                    }
                    if (filtro.getMateriasConteudosNulosNaoSelecionadosIdsQuery() != null) {
                        QueryFiltro queryFiltro = filtro.getMateriasConteudosNulosNaoSelecionadosIdsQuery();
                        if (queryFiltro.getArgs() != null && queryFiltro.getArgs().size() > 0) {
                            query += " and not (" + queryFiltro.getTexto() + ") ";
                            queryArgs.addAll(queryFiltro.getArgs());
                        }
                    }
                }
                // The user-defined quantity becomes the row limit of the random draw.
                quantidadeQuestoes = filtro.getQuantidadeDefinidaUsuario();
            }
            // The limit is concatenated as an int, not bound. Random ordering makes each call
            // return a different subset, and a negative limit gives SQLite no upper bound.
            query += " order by RANDOM() limit " + quantidadeQuestoes;
            cursor_questoes = db.rawQuery(query, queryArgs.toArray(new String[queryArgs.size()]));

            ArrayList<Questao> questoes = new ArrayList<>();
            // Sequence numbers start at 1 and follow the random order of the rows.
            int sequencia = 0;
            while (cursor_questoes.moveToNext()) {
                sequencia++;
                questao = new Questao();
                questao.setSequencia(sequencia);
                questao.setId(cursor_questoes.getInt(0));
                prova = new Prova();
                prova.setId(cursor_questoes.getInt(1));
                prova.setNivel(cursor_questoes.getString(2));
                prova.setBanca(cursor_questoes.getString(3));
                prova.setOrgao(cursor_questoes.getString(4));
                prova.setAno(cursor_questoes.getInt(5));
                prova.setSemestreMes(cursor_questoes.getString(6));
                prova.setCargo(cursor_questoes.getString(7));
                prova.setInformacoesAdicionais(cursor_questoes.getString(8));
                questao.setProva(prova);
                questao.setTipoProva(cursor_questoes.getString(9));

                String numeroQuestaoEdital = cursor_questoes.getString(10);
                questao.setNumeroQuestaoEdital(numeroQuestaoEdital);

                boolean ativa = false;
                if(cursor_questoes.getInt(11) == 1) {
                    ativa = true;
                }
                questao.setAtivo(ativa);

                int resposta = cursor_questoes.getInt(12);
                questao.setAlternativaCertaId(resposta);

                String enumeracao = cursor_questoes.getString(13);
                questao.setEnumeracao(enumeracao);

                questao.setMateria(cursor_questoes.getString(15));
                questao.setConteudo(cursor_questoes.getString(17));
                // The user's chosen alternative starts at 0 for a freshly drawn question.
                questao.setAlternativaUsuarioId(0);

                String[] columns_enunciados = new String[] {"id", "sequencia", "texto", "imagem"};
                String[] selectionArgs_enunciados = new String[]{String.valueOf(questao.getId())};
                ArrayList<QuestaoEnunciado> enunciados = new ArrayList<>();
                cursor_enunciados = db.query("questao_enunciado", columns_enunciados, "questao=?", selectionArgs_enunciados, null, null, "sequencia");
                while (cursor_enunciados.moveToNext()) {
                    QuestaoEnunciado questaoEnunciado = new QuestaoEnunciado();
                    questaoEnunciado.setId(cursor_enunciados.getInt(0));
                    questaoEnunciado.setSequencia(cursor_enunciados.getInt(1));
                    questaoEnunciado.setTextoHTML(cursor_enunciados.getString(2));
                    questaoEnunciado.setImagem(cursor_enunciados.getString(3));
                    enunciados.add(questaoEnunciado);
                }
                if(cursor_enunciados != null) {
                    cursor_enunciados.close();
                }
                questao.setEnunciados(enunciados);

                String[] columns = new String[] {"id", "sequencia"};
                String[] selectionArgs = new String[]{String.valueOf(questao.getId())};
                ArrayList<QuestaoAlternativa> alternativas = new ArrayList<>();
                // Alternatives are read in sequencia order and take their enumeration from the
                // question.
                cursor_alternativas = db.query("questao_alternativa", columns, "questao=?", selectionArgs, null, null, "sequencia");
                while (cursor_alternativas.moveToNext()) {
                    alternativa = new QuestaoAlternativa();
                    alternativa.setId(cursor_alternativas.getInt(0));
                    alternativa.setSequencia(cursor_alternativas.getInt(1));
                    alternativa.setEnumeracao(questao.getEnumeracao());
                    alternativas.add(alternativa);
                }
                if(cursor_alternativas != null) {
                    cursor_alternativas.close();
                }

                // One fragment query per alternative, as in ListarQuestoesSimulado.
                for (int i = 0; i < alternativas.size(); i++) {
                    String[] columns_trechos = new String[] {"id", "sequencia", "texto", "imagem"};
                    String[] selectionArgs_trechos = new String[]{String.valueOf(alternativas.get(i).getId())};
                    ArrayList<QuestaoTrecho> trechos = new ArrayList<>();
                    cursor_trechos = db.query("questao_alternativa_trecho", columns_trechos, "alternativa=?", selectionArgs_trechos, null, null, "sequencia");
                    while (cursor_trechos.moveToNext()) {
                        trecho = new QuestaoTrecho();
                        trecho.setId(cursor_trechos.getInt(0));
                        trecho.setSequencia(cursor_trechos.getInt(1));
                        trecho.setTextoHTML(cursor_trechos.getString(2));
                        trecho.setImagem(cursor_trechos.getString(3));
                        trechos.add(trecho);
                    }
                    alternativas.get(i).setTrechos(trechos);
                    if(cursor_trechos != null) {
                        cursor_trechos.close();
                    }
                }

                questao.setAlternativas(alternativas);
                questoes.add(questao);
            }
            db.setTransactionSuccessful();
            // The finally block runs before the list reaches the caller.
            return questoes;
        } finally {
            if (cursor_questoes != null) {
                cursor_questoes.close();
            }
            if (cursor_enunciados != null) {
                cursor_enunciados.close();
            }
            if (cursor_alternativas != null) {
                cursor_alternativas.close();
            }
            if (cursor_trechos != null) {
                cursor_trechos.close();
            }
            if (db != null) {
                db.endTransaction();
                db.close();
            }
        }
    }

    /**
     * Reports which filter categories still leave data under the current exclusions, and whether
     * any active question remains. For a standard simulado it checks the nivel, banca, orgao,
     * cargo, ano and subject exclusions separately; for a personalized one it checks only the
     * content exclusions. The filter must not be null, since both branches read it before any null
     * check.
     */
    public SimuladoFiltroSelecionado ObterFiltroSelecionado(FiltroSimuladoQuestao filtro, boolean simuladoPersonalizado) {

        Cursor cursor = null;
        SQLiteDatabase db = null;

        SimuladoFiltroSelecionado filtroSelecionado = new SimuladoFiltroSelecionado();

        try {
            db = this.getReadableDatabase();
            db.beginTransaction();

            if(simuladoPersonalizado == false) {
                // A category with no exclusions, or whose flag is off, is reported as having data.
                // Otherwise the prova rows outside the excluded levels are counted, so excluding
                // every level gives 0 and the flag false.
                if (SimuladoJaConfiguracao.getInstance().SIMULADO_FILTRO_NIVEL_EXIBIR && filtro.getNiveisNaoSelecionadosChavesQuery() != null && filtro.getNiveisNaoSelecionadosChavesQuery().getArgs() != null && filtro.getNiveisNaoSelecionadosChavesQuery().getArgs().size() > 0) {
                    List<String> queryArgs = new ArrayList<>();
                    QueryFiltro queryFiltro = filtro.getNiveisNaoSelecionadosChavesQuery();
                    String query = "select count(*) quantidade from prova t where not nivel in (" + queryFiltro.getTexto() + ") ";
                    queryArgs.addAll(queryFiltro.getArgs());
                    cursor = db.rawQuery(query, queryArgs.toArray(new String[queryArgs.size()]));
                    // count(*) returns exactly one row, so this loop runs once.
                    while (cursor.moveToNext()) {
                        filtroSelecionado.setPossuiNivel(cursor.getInt(0) > 0);
                    }
                    cursor.close();
                } else {
                    filtroSelecionado.setPossuiNivel(true);
                }
                if (SimuladoJaConfiguracao.getInstance().SIMULADO_FILTRO_BANCA_EXIBIR && filtro.getBancasNaoSelecionadasIdsQuery() != null && filtro.getBancasNaoSelecionadasIdsQuery().getArgs() != null && filtro.getBancasNaoSelecionadasIdsQuery().getArgs().size() > 0) {
                    List<String> queryArgs = new ArrayList<>();
                    QueryFiltro queryFiltro = filtro.getBancasNaoSelecionadasIdsQuery();
                    String query = "select count(*) quantidade from prova t where not banca in (" + queryFiltro.getTexto() + ") ";
                    queryArgs.addAll(queryFiltro.getArgs());
                    cursor = db.rawQuery(query, queryArgs.toArray(new String[queryArgs.size()]));
                    while (cursor.moveToNext()) {
                        filtroSelecionado.setPossuiBanca(cursor.getInt(0) > 0);
                    }
                    cursor.close();
                } else {
                    filtroSelecionado.setPossuiBanca(true);
                }
                if (SimuladoJaConfiguracao.getInstance().SIMULADO_FILTRO_ORGAO_EXIBIR && filtro.getOrgaosNaoSelecionadosIdsQuery() != null && filtro.getOrgaosNaoSelecionadosIdsQuery().getArgs() != null && filtro.getOrgaosNaoSelecionadosIdsQuery().getArgs().size() > 0) {
                    List<String> queryArgs = new ArrayList<>();
                    QueryFiltro queryFiltro = filtro.getOrgaosNaoSelecionadosIdsQuery();
                    String query = "select count(*) quantidade from prova t where not orgao in (" + queryFiltro.getTexto() + ") ";
                    queryArgs.addAll(queryFiltro.getArgs());
                    cursor = db.rawQuery(query, queryArgs.toArray(new String[queryArgs.size()]));
                    while (cursor.moveToNext()) {
                        filtroSelecionado.setPossuiOrgao(cursor.getInt(0) > 0);
                    }
                    cursor.close();
                } else {
                    filtroSelecionado.setPossuiOrgao(true);
                }
                if (SimuladoJaConfiguracao.getInstance().SIMULADO_FILTRO_CARGO_EXIBIR && filtro.getCargosNaoSelecionadosIdsQuery() != null && filtro.getCargosNaoSelecionadosIdsQuery().getArgs() != null && filtro.getCargosNaoSelecionadosIdsQuery().getArgs().size() > 0) {
                    List<String> queryArgs = new ArrayList<>();
                    QueryFiltro queryFiltro = filtro.getCargosNaoSelecionadosIdsQuery();
                    String query = "select count(*) quantidade from prova t where not cargo in (" + queryFiltro.getTexto() + ") ";
                    queryArgs.addAll(queryFiltro.getArgs());
                    cursor = db.rawQuery(query, queryArgs.toArray(new String[queryArgs.size()]));
                    while (cursor.moveToNext()) {
                        filtroSelecionado.setPossuiCargo(cursor.getInt(0) > 0);
                    }
                    cursor.close();
                } else {
                    filtroSelecionado.setPossuiCargo(true);
                }
                if (SimuladoJaConfiguracao.getInstance().SIMULADO_FILTRO_ANO_EXIBIR && filtro.getAnosNaoSelecionadosIdsQuery() != null && filtro.getAnosNaoSelecionadosIdsQuery().getArgs() != null && filtro.getAnosNaoSelecionadosIdsQuery().getArgs().size() > 0) {
                    List<String> queryArgs = new ArrayList<>();
                    QueryFiltro queryFiltro = filtro.getAnosNaoSelecionadosIdsQuery();
                    String query = "select count(*) quantidade from prova t where not ano in (" + queryFiltro.getTexto() + ") ";
                    queryArgs.addAll(queryFiltro.getArgs());
                    cursor = db.rawQuery(query, queryArgs.toArray(new String[queryArgs.size()]));
                    while (cursor.moveToNext()) {
                        filtroSelecionado.setPossuiAno(cursor.getInt(0) > 0);
                    }
                    cursor.close();
                } else {
                    filtroSelecionado.setPossuiAno(true);
                }
                if (SimuladoJaConfiguracao.getInstance().SIMULADO_FILTRO_MATERIAS_EXIBIR && filtro.getMateriasNaoSelecionadasIdsQuery() != null && filtro.getMateriasNaoSelecionadasIdsQuery().getArgs() != null && filtro.getMateriasNaoSelecionadasIdsQuery().getArgs().size() > 0) {
                    List<String> queryArgs = new ArrayList<>();
                    QueryFiltro queryFiltro = filtro.getMateriasNaoSelecionadasIdsQuery();
                    // The subject check counts rows of questao directly, without joining prova and
                    // without the ativa filter.
                    String query = "select count(*) quantidade from questao t where not t.materia in (" + queryFiltro.getTexto() + ") ";
                    queryArgs.addAll(queryFiltro.getArgs());
                    cursor = db.rawQuery(query, queryArgs.toArray(new String[queryArgs.size()]));
                    while (cursor.moveToNext()) {
                        filtroSelecionado.setPossuiMateria(cursor.getInt(0) > 0);
                    }
                    cursor.close();
                } else {
                    filtroSelecionado.setPossuiMateria(true);
                }
            } else {
                // The content check runs only when filtering by content is on and both the subject
                // and content exclusion collections have arguments. Otherwise content is reported
                // as present.
                if (filtro.getFiltrarPorConteudo() && filtro.getMateriasNaoSelecionadasIdsQuery() != null && filtro.getMateriasNaoSelecionadasIdsQuery().getArgs() != null && filtro.getMateriasNaoSelecionadasIdsQuery().getArgs().size() > 0 && filtro.getConteudosNaoSelecionadosIdsQuery() != null && filtro.getConteudosNaoSelecionadosIdsQuery().getArgs() != null && filtro.getConteudosNaoSelecionadosIdsQuery().getArgs().size() > 0) {
                    List<String> queryArgs = new ArrayList<>();
                    QueryFiltro queryMaterias = filtro.getMateriasNaoSelecionadasIdsQuery();
                    QueryFiltro queryConteudo = filtro.getConteudosNaoSelecionadosIdsQuery();
                    // Arguments are added in the order subjects, contents, then the no-content
                    // expression, matching the order of their placeholders in the text.
                    String query = "select count(*) quantidade from questao q " + "where not q.materia in (" + queryMaterias.getTexto() + ") " + "and (q.conteudo not in  (" + queryConteudo.getTexto() + ") or q.conteudo is null) ";
                    queryArgs.addAll(queryMaterias.getArgs());
                    queryArgs.addAll(queryConteudo.getArgs());
                    if (filtro.getMateriasConteudosNulosNaoSelecionadosIdsQuery() != null) {
                        QueryFiltro queryFiltro = filtro.getMateriasConteudosNulosNaoSelecionadosIdsQuery();
                        if (queryFiltro.getArgs() != null && queryFiltro.getArgs().size() > 0) {
                            query += " and not (" + queryFiltro.getTexto() + ") ";
                            queryArgs.addAll(queryFiltro.getArgs());
                        }
                    }
                    cursor = db.rawQuery(query, queryArgs.toArray(new String[queryArgs.size()]));
                    while (cursor.moveToNext()) {
                        filtroSelecionado.setPossuiConteudo(cursor.getInt(0) > 0);
                    }
                    cursor.close();
                } else {
                    filtroSelecionado.setPossuiConteudo(true);
                }
            }

            // Total count of active questions under every exclusion, including the content
            // exclusions when the simulado is personalized.
            String query = "select count(*) quantidade from materia m, prova p, questao q" + "\nLEFT OUTER JOIN banca b ON  b.id = p.banca " + " LEFT OUTER JOIN orgao o ON o.id = p.orgao " + "LEFT OUTER JOIN cargo c ON c.id = p.cargo " + "LEFT OUTER JOIN prova_tipo pt ON pt.id = q.prova_tipo" + "\nwhere p.id = q.prova and q.materia = m.id and q.ativa = 1 ";
            ArrayList<String> queryArgs = new ArrayList<>();
            if (filtro != null) {
                if (SimuladoJaConfiguracao.getInstance().SIMULADO_FILTRO_NIVEL_EXIBIR && filtro.getNiveisNaoSelecionadosChavesQuery() != null) {
                    QueryFiltro queryFiltro = filtro.getNiveisNaoSelecionadosChavesQuery();
                    if (queryFiltro.getArgs() != null && queryFiltro.getArgs().size() > 0) {
                        query += " and p.nivel not in (" + queryFiltro.getTexto() + ") ";
                        queryArgs.addAll(queryFiltro.getArgs());
                    }
                }
                if (SimuladoJaConfiguracao.getInstance().SIMULADO_FILTRO_BANCA_EXIBIR && filtro.getBancasNaoSelecionadasIdsQuery() != null) {
                    QueryFiltro queryFiltro = filtro.getBancasNaoSelecionadasIdsQuery();
                    if (queryFiltro.getArgs() != null && queryFiltro.getArgs().size() > 0) {
                        query += " and p.banca not in (" + queryFiltro.getTexto() + ") ";
                        queryArgs.addAll(queryFiltro.getArgs());
                    }
                }
                if (SimuladoJaConfiguracao.getInstance().SIMULADO_FILTRO_ORGAO_EXIBIR && filtro.getOrgaosNaoSelecionadosIdsQuery() != null) {
                    QueryFiltro queryFiltro = filtro.getOrgaosNaoSelecionadosIdsQuery();
                    if (queryFiltro.getArgs() != null && queryFiltro.getArgs().size() > 0) {
                        query += " and p.orgao not in (" + queryFiltro.getTexto() + ") ";
                        queryArgs.addAll(queryFiltro.getArgs());
                    }
                }
                if (SimuladoJaConfiguracao.getInstance().SIMULADO_FILTRO_CARGO_EXIBIR && filtro.getCargosNaoSelecionadosIdsQuery() != null) {
                    QueryFiltro queryFiltro = filtro.getCargosNaoSelecionadosIdsQuery();
                    if (queryFiltro.getArgs() != null && queryFiltro.getArgs().size() > 0) {
                        query += " and p.cargo not in (" + queryFiltro.getTexto() + ") ";
                        queryArgs.addAll(queryFiltro.getArgs());
                    }
                }
                if (SimuladoJaConfiguracao.getInstance().SIMULADO_FILTRO_ANO_EXIBIR && filtro.getAnosNaoSelecionadosIdsQuery() != null) {
                    QueryFiltro queryFiltro = filtro.getAnosNaoSelecionadosIdsQuery();
                    if (queryFiltro.getArgs() != null && queryFiltro.getArgs().size() > 0) {
                        query += " and p.ano not in (" + queryFiltro.getTexto() + ") ";
                        queryArgs.addAll(queryFiltro.getArgs());
                    }
                }
                if (SimuladoJaConfiguracao.getInstance().SIMULADO_FILTRO_MATERIAS_EXIBIR && filtro.getMateriasNaoSelecionadasIdsQuery() != null) {
                    QueryFiltro queryFiltro = filtro.getMateriasNaoSelecionadasIdsQuery();
                    if (queryFiltro.getArgs() != null && queryFiltro.getArgs().size() > 0) {
                        query += " and q.materia not in (" + queryFiltro.getTexto() + ") ";
                        queryArgs.addAll(queryFiltro.getArgs());
                    }
                }
                // Content clauses are added only for a personalized simulado that filters by
                // content, mirroring ListarQuestoes.
                if (simuladoPersonalizado && filtro.getFiltrarPorConteudo()) {
                    if (filtro.getConteudosNaoSelecionadosIdsQuery() != null) {
                        QueryFiltro queryFiltro = filtro.getConteudosNaoSelecionadosIdsQuery();
                        if (queryFiltro.getArgs() != null && queryFiltro.getArgs().size() > 0) {
                            query += " and (q.conteudo not in (" + queryFiltro.getTexto() + ") or q.conteudo is null) ";
                            queryArgs.addAll(queryFiltro.getArgs());
                        }
                    }
                    if (filtro.getMateriasConteudosNulosNaoSelecionadosIdsQuery() != null) {
                        QueryFiltro queryFiltro = filtro.getMateriasConteudosNulosNaoSelecionadosIdsQuery();
                        if (queryFiltro.getArgs() != null && queryFiltro.getArgs().size() > 0) {
                            query += " and not (" + queryFiltro.getTexto() + ") ";
                            queryArgs.addAll(queryFiltro.getArgs());
                        }
                    }
                }
                cursor = db.rawQuery(query, queryArgs.toArray(new String[queryArgs.size()]));
                while (cursor.moveToNext()) {
                    // possuiQuestoes becomes true when at least one active question passes all
                    // clauses.
                    filtroSelecionado.setPossuiQuestoes(cursor.getInt(0) > 0);
                }
            }
            db.setTransactionSuccessful();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.endTransaction();
                db.close();
            }
        }
        // Returned after the finally block has closed the cursor and the database.
        return filtroSelecionado;
    }
}
