/*
 * Keeps the user's exclusion choices for a question simulation: a level list of string keys and
 * integer-id lists for banca, órgão, cargo, ano, matéria, conteúdo and matérias whose conteúdo is
 * null, plus a chosen quantity and a content flag. Each list is paired with a cached QueryFiltro
 * that holds a parameter fragment and its values as strings, built lazily by its Query getter.
 * Lists can be filled from a List setter, from a comma-separated String setter, or one item at a
 * time through adicionarItemFiltro and removerItemFiltro, and they go back out as comma text or as
 * a QueryFiltro. Every setter nulls its list's cache, and the add and remove methods call the
 * setter after editing, so any change made to a list must go through a setter for the next Query
 * call to reflect it.
 */
package com.velreno.simuladoja_concursos.models.entities;

import java.util.ArrayList;

public class FiltroSimuladoQuestao {

    /**
     * Stored exactly as given with no range check, and it stays 0 until the setter is called;
     * nothing else in this class reads it.
     */
    private int quantidadeDefinidaUsuario = 0;//a escolhida pelo usuario para uso nos simulados
    /**
     * A plain flag that no other member of this class reads, so it has no effect on any of the
     * fragments built here.
     */
    private boolean filtrarPorConteudo = false;

    // nível da question
    private ArrayList<String> niveisNaoSelecionadosChaves =new ArrayList<>();
    /**
     * Cache for getNiveisNaoSelecionadosChavesQuery: null means not built yet or reset by a
     * setter, and it also stays null when the list holds no non-blank key.
     */
    private QueryFiltro niveisNaoSelecionadosChavesQuery = null;

    // banca da question
    private ArrayList<Integer> bancasNaoSelecionadasIds = new ArrayList<>();
    /**
     * Cache for the banca fragment; it is reset to null by both banca setters and is null whenever
     * the list is empty.
     */
    private QueryFiltro bancasNaoSelecionadasIdsQuery = null;

    // órgão da question
    private ArrayList<Integer> orgaosNaoSelecionadosIds = new ArrayList<>();
    /**
     * Cache for the órgão fragment, reset by both órgão setters.
     */
    private QueryFiltro orgaosNaoSelecionadosIdsQuery = null;

    // cargo da question
    private ArrayList<Integer> cargosNaoSelecionadosIds = new ArrayList<>();
    /**
     * Cache for the cargo fragment, reset by both cargo setters.
     */
    private QueryFiltro cargosNaoSelecionadosIdsQuery = null;

    // ano da question
    private ArrayList<Integer> anosNaoSelecionadosIds = new ArrayList<>();
    /**
     * Cache for the ano fragment, reset by both ano setters.
     */
    private QueryFiltro anosNaoSelecionadosIdsQuery = null;

    // matéria da question
    private ArrayList<Integer> materiasNaoSelecionadasIds = new ArrayList<>();
    /**
     * Cache for the matéria fragment, reset by both matéria setters.
     */
    private QueryFiltro materiasNaoSelecionadasIdsQuery = null;

    // conteudo da question
    private ArrayList<Integer> conteudosNaoSelecionadosIds = new ArrayList<>();
    /**
     * Cache for the conteúdo fragment, reset by both conteúdo setters.
     */
    private QueryFiltro conteudosNaoSelecionadosIdsQuery = null;

    // conteudo nulo da question
    private ArrayList<Integer> materiasConteudosNulosNaoSelecionadosIds = new ArrayList<>();
    /**
     * Cache for the or-joined matéria/null-conteúdo condition, reset by both setters of the list
     * above.
     */
    private QueryFiltro materiasConteudosNulosNaoSelecionadosIdsQuery = null;

    //Métodos de acesso ao filtro de quantidade
    public int getQuantidadeDefinidaUsuario() {
        return quantidadeDefinidaUsuario;
    }

    public void setQuantidadeDefinidaUsuario(int quantidadeDefinidaUsuario) {
        this.quantidadeDefinidaUsuario = quantidadeDefinidaUsuario;
    }

    //Métodos de acesso ao filtro de niveis
    public ArrayList<String> getNiveisNaoSelecionadosChaves() { return niveisNaoSelecionadosChaves; }

    /**
     * Keeps the caller's list object itself, so later edits through either reference reach the
     * same list; nulling the cache makes the next Query call rebuild from it.
     */
    public void setNiveisNaoSelecionadosChaves(ArrayList<String> niveisNaoSelecionadosChaves) {
        this.niveisNaoSelecionadosChaves = niveisNaoSelecionadosChaves;
        this.niveisNaoSelecionadosChavesQuery = null;
    }

    public void setNiveisNaoSelecionadosChaves(String niveisNaoSelecionadosChaves){
        // Splits on commas without trimming, so "A, B" stores "A" and " B"; trailing empty pieces
        // are dropped by String.split, an empty argument gives one empty key that the Query getter
        // later skips, and a null argument throws NullPointerException.
        String[] arr = niveisNaoSelecionadosChaves.split(",");
        // The old list is replaced, not merged, so a call fully overwrites any earlier level
        // choices.
        this.niveisNaoSelecionadosChaves = new ArrayList<>();
        if(arr!=null && arr.length>0){
            for(int i = 0; i<arr.length; i++){
                this.niveisNaoSelecionadosChaves.add(arr[i]);
            }
        }
        this.niveisNaoSelecionadosChavesQuery = null;
    }

    /**
     * Joins the keys with commas in list order, e.g. [A, B] gives "A,B", and returns "" for a null
     * or empty list, which makes its output readable by the String setter when no key contains a
     * comma.
     */
    public String getNiveisNaoSelecionadosChavesTexto(){
        String ids="";
        if(niveisNaoSelecionadosChaves!=null){
            for(int i = 0; i< niveisNaoSelecionadosChaves.size(); i++) {
                try {
                    String key = niveisNaoSelecionadosChaves.get(i);
                    // The first key is taken on its own; each later key is appended after a comma
                    // to the text built so far.
                    if(ids.length()!=0)key = ids + "," + key;
                    ids = key;
                }catch(Exception exc){}
            }
        }
        return ids;
    }

    /**
     * Builds the level fragment on first call and returns the cached one afterwards until a setter
     * resets it; it returns null for a null or empty list or one with only blank keys.
     */
    public QueryFiltro getNiveisNaoSelecionadosChavesQuery() {
        if(niveisNaoSelecionadosChavesQuery==null) {
            if(this.niveisNaoSelecionadosChaves!=null && this.niveisNaoSelecionadosChaves.size()>0){
                ArrayList<String> valores = new ArrayList<>();
                String placeHolder = "";

                for(int i = 0; i< niveisNaoSelecionadosChaves.size(); i++) {
                    String key = niveisNaoSelecionadosChaves.get(i);
                    // Blank or whitespace-only keys are skipped, so they add neither a placeholder
                    // nor a value and the two stay paired one to one.
                    if(key.trim().length()>0) {
                        placeHolder = placeHolder + ", ?";
                        valores.add(String.valueOf(key));
                    }
                }
                // When every key was blank nothing is cached, so the field stays null and the list
                // is scanned again on each call.
                if(placeHolder.length()>0){
                    // descarta a vírgula inicial
                    placeHolder = placeHolder.substring(1,placeHolder.length());
                    // For keys [A, B] the loop builds ", ?, ?", the leading comma is cut to give "
                    // ?, ?", and the values are [A, B] in the same order as the placeholders.
                    this.niveisNaoSelecionadosChavesQuery = new QueryFiltro(placeHolder, valores);
                }
            }
        }
        return niveisNaoSelecionadosChavesQuery;
    }

    //Métodos de acesso ao filtro de bancas
    public ArrayList<Integer> getBancasNaoSelecionadasIds() {
        // Returns the live list; editing it directly instead of through a setter or the add and
        // remove methods leaves any cached banca fragment out of step with it.
        return bancasNaoSelecionadasIds;
    }

    /**
     * Stores the caller's list object and nulls the cache so the next
     * getBancasNaoSelecionadasIdsQuery rebuilds from it.
     */
    public void setBancasNaoSelecionadasIds(ArrayList<Integer> bancasNaoSelecionadasIds) {
        this.bancasNaoSelecionadasIds = bancasNaoSelecionadasIds;
        this.bancasNaoSelecionadasIdsQuery = null;
    }

    /**
     * Parses each comma-separated piece with Integer.parseInt and silently drops any that fail,
     * e.g. "3,x, 7" stores only [3] because " 7" has a leading space; a null argument throws
     * NullPointerException and an empty one yields an empty list.
     */
    public void setBancasNaoSelecionadasIds(String bancasNaoSelecionadasIds){
        String[] arr = bancasNaoSelecionadasIds.split(",");
        this.bancasNaoSelecionadasIds = new ArrayList<>();
        if(arr!=null && arr.length>0){
            for(int i = 0; i<arr.length; i++){
                try{
                    int id = Integer.parseInt(arr[i]);
                    this.bancasNaoSelecionadasIds.add(id);
                }catch (Exception exc){
                }
            }
        }
        this.bancasNaoSelecionadasIdsQuery = null;
    }

    /**
     * Comma-joins the ids in list order, e.g. [3, 7] gives "3,7", and gives "" for a null or empty
     * list.
     */
    public String getBancasNaoSelecionadasIdsTexto(){
        String ids="";
        if(this.bancasNaoSelecionadasIds!=null){
            for(int i = 0; i< bancasNaoSelecionadasIds.size(); i++) {
                try {
                    String id = String.valueOf(bancasNaoSelecionadasIds.get(i));
                    // The first id stands alone; each later one is appended after a comma.
                    if(ids.length()!=0)id = ids + "," + id;
                    ids = id;
                }catch(Exception exc){}
            }
        }
        return ids;
    }

    /**
     * Unlike the level builder there is no blank check: each id yields one placeholder, so a
     * non-empty list always produces and caches a QueryFiltro.
     */
    public QueryFiltro getBancasNaoSelecionadasIdsQuery() {
        if(bancasNaoSelecionadasIdsQuery==null) {
            if(this.bancasNaoSelecionadasIds!=null && this.bancasNaoSelecionadasIds.size()>0){
                ArrayList<String> valores = new ArrayList<>();
                String placeHolder = "";

                for(int i = 0; i< bancasNaoSelecionadasIds.size(); i++) {
                    int id = bancasNaoSelecionadasIds.get(i);
                    placeHolder = placeHolder + ", ?";
                    valores.add(String.valueOf(id));
                }
                // Only the leading comma is cut and the space after it stays: [3, 7] becomes ", ?,
                // ?" and then " ?, ?", with values ["3", "7"].
                placeHolder = placeHolder.substring(1,placeHolder.length());
                this.bancasNaoSelecionadasIdsQuery = new QueryFiltro(placeHolder, valores);
            }
        }
        return bancasNaoSelecionadasIdsQuery;
    }

    //Métodos de acesso ao filtro de orgaos
    public ArrayList<Integer> getOrgaosNaoSelecionadosIds() {
        // Live list, shared with callers; edit it through the setters or the add and remove
        // methods so the cached fragment is reset.
        return orgaosNaoSelecionadosIds;
    }

    public void setOrgaosNaoSelecionadosIds(ArrayList<Integer> orgaosNaoSelecionadosIds) {
        this.orgaosNaoSelecionadosIds = orgaosNaoSelecionadosIds;
        this.orgaosNaoSelecionadosIdsQuery = null;
    }

    /**
     * Follows the same parsing rules as the banca String setter: pieces that fail to parse are
     * dropped and the previous list is replaced.
     */
    public void setOrgaosNaoSelecionadosIds(String orgaosNaoSelecionadosIds){
        String[] arr = orgaosNaoSelecionadosIds.split(",");
        this.orgaosNaoSelecionadosIds = new ArrayList<>();
        if(arr!=null && arr.length>0){
            for(int i = 0; i<arr.length; i++){
                try{
                    int id = Integer.parseInt(arr[i]);
                    this.orgaosNaoSelecionadosIds.add(id);
                }catch (Exception exc){
                }
            }
        }
        this.orgaosNaoSelecionadosIdsQuery = null;
    }

    /**
     * Produces comma text such as "12,40" for [12, 40], or "" when the list is null or empty.
     */
    public String getOrgaosNaoSelecionadosIdsTexto(){
        String ids="";
        if(this.orgaosNaoSelecionadosIds!=null){
            for(int i = 0; i< orgaosNaoSelecionadosIds.size(); i++) {
                try {
                    String id = String.valueOf(orgaosNaoSelecionadosIds.get(i));
                    if(ids.length()!=0)id = ids + "," + id;
                    ids = id;
                }catch(Exception exc){}
            }
        }
        return ids;
    }

    /**
     * Built once and cached until an órgão setter resets the field; returns null for a null or
     * empty list.
     */
    public QueryFiltro getOrgaosNaoSelecionadosIdsQuery() {
        if(orgaosNaoSelecionadosIdsQuery==null) {
            if(this.orgaosNaoSelecionadosIds!=null && this.orgaosNaoSelecionadosIds.size()>0){
                ArrayList<String> valores = new ArrayList<>();
                String placeHolder = "";

                for(int i = 0; i< orgaosNaoSelecionadosIds.size(); i++) {
                    int id = orgaosNaoSelecionadosIds.get(i);
                    placeHolder = placeHolder + ", ?";
                    valores.add(String.valueOf(id));
                }
                // Cuts the leading comma, so a single id gives " ?" with one value.
                placeHolder = placeHolder.substring(1,placeHolder.length());
                this.orgaosNaoSelecionadosIdsQuery = new QueryFiltro(placeHolder, valores);
            }
        }
        return orgaosNaoSelecionadosIdsQuery;
    }

    //Métodos de acesso ao filtro de cargos
    public ArrayList<Integer> getCargosNaoSelecionadosIds() {
        return cargosNaoSelecionadosIds;
    }

    public void setCargosNaoSelecionadosIds(ArrayList<Integer> cargosNaoSelecionadosIds) {
        this.cargosNaoSelecionadosIds = cargosNaoSelecionadosIds;
        this.cargosNaoSelecionadosIdsQuery = null;
    }

    /**
     * Replaces the cargo list with the ids parsed from the text, skipping any piece
     * Integer.parseInt rejects.
     */
    public void setCargosNaoSelecionadosIds(String cargosNaoSelecionadosIds){
        String[] arr = cargosNaoSelecionadosIds.split(",");
        this.cargosNaoSelecionadosIds = new ArrayList<>();
        if(arr!=null && arr.length>0){
            for(int i = 0; i<arr.length; i++){
                try{
                    int id = Integer.parseInt(arr[i]);
                    this.cargosNaoSelecionadosIds.add(id);
                }catch (Exception exc){
                }
            }
        }
        this.cargosNaoSelecionadosIdsQuery = null;
    }

    /**
     * Comma-joins the cargo ids in list order, or returns "" when there are none.
     */
    public String getCargosNaoSelecionadosIdsTexto(){
        String ids="";
        if(this.cargosNaoSelecionadosIds!=null){
            for(int i = 0; i< cargosNaoSelecionadosIds.size(); i++) {
                try {
                    String id = String.valueOf(cargosNaoSelecionadosIds.get(i));
                    if(ids.length()!=0)id = ids + "," + id;
                    ids = id;
                }catch(Exception exc){}
            }
        }
        return ids;
    }

    /**
     * Lazily builds and caches the cargo fragment, with one placeholder and one string value per
     * id in list order; null when the list is null or empty.
     */
    public QueryFiltro getCargosNaoSelecionadosIdsQuery() {
        if(cargosNaoSelecionadosIdsQuery==null) {
            if(this.cargosNaoSelecionadosIds!=null && this.cargosNaoSelecionadosIds.size()>0){
                ArrayList<String> valores = new ArrayList<>();
                String placeHolder = "";

                for(int i = 0; i< cargosNaoSelecionadosIds.size(); i++) {
                    int id = cargosNaoSelecionadosIds.get(i);
                    placeHolder = placeHolder + ", ?";
                    valores.add(String.valueOf(id));
                }
                placeHolder = placeHolder.substring(1,placeHolder.length());
                this.cargosNaoSelecionadosIdsQuery = new QueryFiltro(placeHolder, valores);
            }
        }
        return cargosNaoSelecionadosIdsQuery;
    }

    //Métodos de acesso ao filtro de anos
    public ArrayList<Integer> getAnosNaoSelecionadosIds() {
        return anosNaoSelecionadosIds;
    }

    public void setAnosNaoSelecionadosIds(ArrayList<Integer> anosNaoSelecionadosIds) {
        this.anosNaoSelecionadosIds = anosNaoSelecionadosIds;
        this.anosNaoSelecionadosIdsQuery = null;
    }

    /**
     * Replaces the ano list with the parsed ids; pieces with spaces or other non-digit characters
     * are dropped.
     */
    public void setAnosNaoSelecionadosIds(String anosNaoSelecionadosIds){
        String[] arr = anosNaoSelecionadosIds.split(",");
        this.anosNaoSelecionadosIds = new ArrayList<>();
        if(arr!=null && arr.length>0){
            for(int i = 0; i<arr.length; i++){
                try{
                    int id = Integer.parseInt(arr[i]);
                    this.anosNaoSelecionadosIds.add(id);
                }catch (Exception exc){
                }
            }
        }
        this.anosNaoSelecionadosIdsQuery = null;
    }

    /**
     * Comma-joins the ano ids, e.g. [1, 2] gives "1,2".
     */
    public String getAnosNaoSelecionadosIdsTexto(){
        String ids="";
        if(this.anosNaoSelecionadosIds!=null){
            for(int i = 0; i< anosNaoSelecionadosIds.size(); i++) {
                try {
                    String id = String.valueOf(anosNaoSelecionadosIds.get(i));
                    if(ids.length()!=0)id = ids + "," + id;
                    ids = id;
                }catch(Exception exc){}
            }
        }
        return ids;
    }

    /**
     * Lazily builds and caches the ano fragment; a call after a setter rebuilds it from the
     * current list.
     */
    public QueryFiltro getAnosNaoSelecionadosIdsQuery() {
        if(anosNaoSelecionadosIdsQuery==null) {
            if(this.anosNaoSelecionadosIds!=null && this.anosNaoSelecionadosIds.size()>0){
                ArrayList<String> valores = new ArrayList<>();
                String placeHolder = "";

                for(int i = 0; i< anosNaoSelecionadosIds.size(); i++) {
                    int id = anosNaoSelecionadosIds.get(i);
                    placeHolder = placeHolder + ", ?";
                    valores.add(String.valueOf(id));
                }
                placeHolder = placeHolder.substring(1,placeHolder.length());
                this.anosNaoSelecionadosIdsQuery = new QueryFiltro(placeHolder, valores);
            }
        }
        return anosNaoSelecionadosIdsQuery;
    }

    //Métodos de acesso ao filtro de matérias
    public ArrayList<Integer> getMateriasNaoSelecionadasIds() {
        return materiasNaoSelecionadasIds;
    }

    public void setMateriasNaoSelecionadasIds(ArrayList<Integer> materiasNaoSelecionadasIds) {
        this.materiasNaoSelecionadasIds = materiasNaoSelecionadasIds;
        this.materiasNaoSelecionadasIdsQuery = null;
    }

    /**
     * Replaces the matéria list with the parsed ids, silently dropping invalid pieces.
     */
    public void setMateriasNaoSelecionadasIds(String materiasNaoSelecionadasIds){
        String[] arr = materiasNaoSelecionadasIds.split(",");
        this.materiasNaoSelecionadasIds = new ArrayList<>();
        if(arr!=null && arr.length>0){
            for(int i = 0; i<arr.length; i++){
                try{
                    int id = Integer.parseInt(arr[i]);
                    this.materiasNaoSelecionadasIds.add(id);
                }catch (Exception exc){
                }
            }
        }
        this.materiasNaoSelecionadasIdsQuery = null;
    }

    /**
     * Comma-joins the matéria ids, or returns "" for a null or empty list.
     */
    public String getMateriasNaoSelecionadasIdsTexto(){
        String ids="";
        if(this.materiasNaoSelecionadasIds!=null){
            for(int i = 0; i< materiasNaoSelecionadasIds.size(); i++) {
                try {
                    String id = String.valueOf(materiasNaoSelecionadasIds.get(i));
                    if(ids.length()!=0)id = ids + "," + id;
                    ids = id;
                }catch(Exception exc){}
            }
        }
        return ids;
    }

    /**
     * Lazily builds and caches the matéria fragment, keeping placeholder and value order equal to
     * list order.
     */
    public QueryFiltro getMateriasNaoSelecionadasIdsQuery() {
        if(materiasNaoSelecionadasIdsQuery==null) {
            if(this.materiasNaoSelecionadasIds!=null && this.materiasNaoSelecionadasIds.size()>0){
                ArrayList<String> valores = new ArrayList<>();
                String placeHolder = "";

                for(int i = 0; i< materiasNaoSelecionadasIds.size(); i++) {
                    int id = materiasNaoSelecionadasIds.get(i);
                    placeHolder = placeHolder + ", ?";
                    valores.add(String.valueOf(id));
                }
                placeHolder = placeHolder.substring(1,placeHolder.length());
                this.materiasNaoSelecionadasIdsQuery = new QueryFiltro(placeHolder, valores);
            }
        }
        return materiasNaoSelecionadasIdsQuery;
    }

    //Métodos de acesso ao filtro de conteudos
    public ArrayList<Integer> getConteudosNaoSelecionadosIds() {
        return conteudosNaoSelecionadosIds;
    }

    public void setConteudosNaoSelecionadosIds(ArrayList<Integer> conteudosNaoSelecionadosIds) {
        this.conteudosNaoSelecionadosIds = conteudosNaoSelecionadosIds;
        this.conteudosNaoSelecionadosIdsQuery = null;
    }

    /**
     * Replaces the conteúdo list with the parsed ids, silently dropping invalid pieces.
     */
    public void setConteudosNaoSelecionadosIds(String conteudosNaoSelecionadosIds){
        String[] arr = conteudosNaoSelecionadosIds.split(",");
        this.conteudosNaoSelecionadosIds = new ArrayList<>();
        if(arr!=null && arr.length>0){
            for(int i = 0; i<arr.length; i++){
                try{
                    int id = Integer.parseInt(arr[i]);
                    this.conteudosNaoSelecionadosIds.add(id);
                }catch (Exception exc){
                }
            }
        }
        this.conteudosNaoSelecionadosIdsQuery = null;
    }

    /**
     * Comma-joins the conteúdo ids, or returns "" for a null or empty list.
     */
    public String getConteudosNaoSelecionadosIdsTexto(){
        String ids="";
        if(this.conteudosNaoSelecionadosIds!=null){
            for(int i = 0; i< conteudosNaoSelecionadosIds.size(); i++) {
                try {
                    String id = String.valueOf(conteudosNaoSelecionadosIds.get(i));
                    if(ids.length()!=0)id = ids + "," + id;
                    ids = id;
                }catch(Exception exc){}
            }
        }
        return ids;
    }

    /**
     * Lazily builds and caches the conteúdo fragment; null when the list is null or empty.
     */
    public QueryFiltro getConteudosNaoSelecionadosIdsQuery() {
        if(conteudosNaoSelecionadosIdsQuery==null) {
            if(this.conteudosNaoSelecionadosIds!=null && this.conteudosNaoSelecionadosIds.size()>0){
                ArrayList<String> valores = new ArrayList<>();
                String placeHolder = "";

                for(int i = 0; i< conteudosNaoSelecionadosIds.size(); i++) {
                    int id = conteudosNaoSelecionadosIds.get(i);
                    placeHolder = placeHolder + ", ?";
                    valores.add(String.valueOf(id));
                }
                placeHolder = placeHolder.substring(1,placeHolder.length());
                this.conteudosNaoSelecionadosIdsQuery = new QueryFiltro(placeHolder, valores);
            }
        }
        return conteudosNaoSelecionadosIdsQuery;
    }

    //Métodos de acesso ao filtro de conteudos nulos
    public ArrayList<Integer> getMateriasConteudosNulosNaoSelecionadosIds() {
        return materiasConteudosNulosNaoSelecionadosIds;
    }

    public void setMateriasConteudosNulosNaoSelecionadosIds(ArrayList<Integer> materiasConteudosNulosNaoSelecionadosIds) {
        this.materiasConteudosNulosNaoSelecionadosIds = materiasConteudosNulosNaoSelecionadosIds;
        this.materiasConteudosNulosNaoSelecionadosIdsQuery = null;
    }

    /**
     * Replaces the list of matérias with null conteúdo using the parsed ids, following the same
     * dropping rules as the other integer setters.
     */
    public void setMateriasConteudosNulosNaoSelecionadosIds(String materiasConteudosNulosNaoSelecionadosIds){
        String[] arr = materiasConteudosNulosNaoSelecionadosIds.split(",");
        this.materiasConteudosNulosNaoSelecionadosIds = new ArrayList<>();
        if(arr!=null && arr.length>0){
            for(int i = 0; i<arr.length; i++){
                try{
                    int id = Integer.parseInt(arr[i]);
                    this.materiasConteudosNulosNaoSelecionadosIds.add(id);
                }catch (Exception exc){
                }
            }
        }
        this.materiasConteudosNulosNaoSelecionadosIdsQuery = null;
    }

    /**
     * Comma-joins the matéria ids of this list, or returns "" for a null or empty list.
     */
    public String getMateriasConteudosNulosNaoSelecionadosIdsTexto(){
        String ids="";
        if(this.materiasConteudosNulosNaoSelecionadosIds!=null){
            for(int i = 0; i< materiasConteudosNulosNaoSelecionadosIds.size(); i++) {
                try {
                    String id = String.valueOf(materiasConteudosNulosNaoSelecionadosIds.get(i));
                    if(ids.length()!=0)id = ids + "," + id;
                    ids = id;
                }catch(Exception exc){}
            }
        }
        return ids;
    }

    /**
     * Unlike the other builders, this one yields a boolean condition rather than a placeholder
     * list: each id becomes one parenthesised test and the tests are joined by or.
     */
    public QueryFiltro getMateriasConteudosNulosNaoSelecionadosIdsQuery() {
        if(materiasConteudosNulosNaoSelecionadosIdsQuery==null) {
            if(this.materiasConteudosNulosNaoSelecionadosIds!=null && this.materiasConteudosNulosNaoSelecionadosIds.size()>0){
                ArrayList<String> valores = new ArrayList<>();
                String placeHolder = "";

                for(int i = 0; i< materiasConteudosNulosNaoSelecionadosIds.size(); i++) {
                    int id = materiasConteudosNulosNaoSelecionadosIds.get(i);
                    // Each id adds a whole condition with one placeholder, so the values list
                    // still holds exactly one entry per "?".
                    placeHolder = placeHolder + "or (q.materia = ? and q.conteudo is null) ";
                    valores.add(String.valueOf(id));
                }
                // descarta o "or" inicial
                placeHolder = placeHolder.substring(2,placeHolder.length());
                // For ids [5, 9] the result is " (q.materia = ? and q.conteudo is null) or
                // (q.materia = ? and q.conteudo is null) " with values ["5", "9"]; substring(2)
                // removes only the first "or", leaving the leading and trailing spaces in place.
                this.materiasConteudosNulosNaoSelecionadosIdsQuery = new QueryFiltro(placeHolder, valores);
            }
        }
        return materiasConteudosNulosNaoSelecionadosIdsQuery;
    }

    /**
     * Acts only on the type "NIVEL"; any other name, including the integer list types, falls
     * through and changes nothing, and a null filtroTipo throws NullPointerException from the
     * string switch.
     */
    public void removerItemFiltro(String filtroTipo, String id){
        final String SimuladoQuestao_FiltroTipo_NIVEL = "NIVEL";

        switch (filtroTipo){
            case SimuladoQuestao_FiltroTipo_NIVEL:
                // indexOf compares with equals, so the match is exact and case-sensitive, and only
                // the first occurrence is removed.
                int pos = getNiveisNaoSelecionadosChaves().indexOf(id);
                if (pos >= 0) {
                    getNiveisNaoSelecionadosChaves().remove(pos);
                    // Passing the same list back through the setter is what resets the cached
                    // level fragment; without it the old placeholders and values would still be
                    // returned.
                    setNiveisNaoSelecionadosChaves(getNiveisNaoSelecionadosChaves());
                }
                break;
        }
    }

    /**
     * Maps type names to lists: MATERIA_COM_CONTEUDO edits conteudosNaoSelecionadosIds and
     * MATERIA_SEM_CONTEUDO_NULO_TIPO edits materiasConteudosNulosNaoSelecionadosIds; unknown
     * names, including "NIVEL", are ignored.
     */
    public void removerItemFiltro(String filtroTipo, int id){
        final String SimuladoQuestao_FiltroTipo_BANCA = "BANCA";
        final String SimuladoQuestao_FiltroTipo_CARGO = "CARGO";
        final String SimuladoQuestao_FiltroTipo_ORGAO = "ORGAO";
        final String SimuladoQuestao_FiltroTipo_ANO = "ANO";

        final String SimuladoQuestao_FiltroTipo_MATERIA_COM_CONTEUDO = "MATERIA_COM_CONTEUDO";
        final String SimuladoQuestao_FiltroTipo_MATERIA_SEM_CONTEUDO_NULO_TIPO = "MATERIA_SEM_CONTEUDO_NULO_TIPO";
        final String SimuladoQuestao_FiltroTipo_MATERIA = "MATERIA";

        switch (filtroTipo){        
            case SimuladoQuestao_FiltroTipo_BANCA:
                // indexOf boxes id and matches by value, then remove(int) deletes at that index;
                // calling remove(id) directly on an ArrayList<Integer> would treat id as a
                // position instead.
                int pos = getBancasNaoSelecionadasIds().indexOf(id);
                if (pos >= 0) {
                    getBancasNaoSelecionadasIds().remove(pos);
                    // Re-setting the same list clears the cached banca fragment so the removal
                    // shows up in the next Query call.
                    setBancasNaoSelecionadasIds(getBancasNaoSelecionadasIds());
                }
                break;             

            case SimuladoQuestao_FiltroTipo_CARGO:
                // pos was declared in the first case and is reused here, because all cases share
                // the scope of the switch block.
                pos = getCargosNaoSelecionadosIds().indexOf(id);
                if (pos >= 0) {
                    getCargosNaoSelecionadosIds().remove(pos);
                    setCargosNaoSelecionadosIds(getCargosNaoSelecionadosIds());
                }
                break;

            case SimuladoQuestao_FiltroTipo_ORGAO:
                pos = getOrgaosNaoSelecionadosIds().indexOf(id);
                if (pos >= 0) {
                    getOrgaosNaoSelecionadosIds().remove(pos);
                    setOrgaosNaoSelecionadosIds(getOrgaosNaoSelecionadosIds());
                }
                break;

            case SimuladoQuestao_FiltroTipo_MATERIA:
                pos = getMateriasNaoSelecionadasIds().indexOf(id);
                if (pos >= 0) {
                    getMateriasNaoSelecionadasIds().remove(pos);
                    setMateriasNaoSelecionadasIds(getMateriasNaoSelecionadasIds());
                }
                break;

            case SimuladoQuestao_FiltroTipo_MATERIA_COM_CONTEUDO:
                pos = getConteudosNaoSelecionadosIds().indexOf(id);
                if (pos >= 0) {
                    getConteudosNaoSelecionadosIds().remove(pos);
                    setConteudosNaoSelecionadosIds(getConteudosNaoSelecionadosIds());
                }
                break;

            case SimuladoQuestao_FiltroTipo_MATERIA_SEM_CONTEUDO_NULO_TIPO:
                // Removes a matéria id from the null-conteúdo list, which drops its or-condition
                // from the next rebuilt fragment.
                pos = getMateriasConteudosNulosNaoSelecionadosIds().indexOf(id);
                if (pos >= 0) {
                    getMateriasConteudosNulosNaoSelecionadosIds().remove(pos);
                    setMateriasConteudosNulosNaoSelecionadosIds(getMateriasConteudosNulosNaoSelecionadosIds());
                }
                break;

            case SimuladoQuestao_FiltroTipo_ANO:
                pos = getAnosNaoSelecionadosIds().indexOf(id);
                if (pos >= 0) {
                getAnosNaoSelecionadosIds().remove(pos);
                setAnosNaoSelecionadosIds(getAnosNaoSelecionadosIds());
                }
                break;
        }
    }

    /**
     * Adds a level key only when it is absent, so this path never creates duplicates; the key is
     * stored unchanged, and a blank key is kept in the list but skipped by the Query getter.
     */
    public void adicionarItemFiltro(String filtroTipo, String id){
        final String SimuladoQuestao_FiltroTipo_NIVEL = "NIVEL";

        switch (filtroTipo){
            case SimuladoQuestao_FiltroTipo_NIVEL:
                int pos = getNiveisNaoSelecionadosChaves().indexOf(id);
                if (pos < 0) {
                    getNiveisNaoSelecionadosChaves().add(id);
                    // Re-setting the list resets the cached level fragment so the new key is
                    // included next time.
                    setNiveisNaoSelecionadosChaves(getNiveisNaoSelecionadosChaves());
                }
                break;
        }
    }

    /**
     * Mirrors the int removerItemFiltro with the same type names and list mapping, but appends id
     * only when indexOf finds no equal element and then resets that list's cache; unknown types
     * are ignored.
     */
    public void adicionarItemFiltro(String filtroTipo, int id){
        final String SimuladoQuestao_FiltroTipo_BANCA = "BANCA";
        final String SimuladoQuestao_FiltroTipo_CARGO = "CARGO";
        final String SimuladoQuestao_FiltroTipo_ORGAO = "ORGAO";
        final String SimuladoQuestao_FiltroTipo_ANO = "ANO";

        final String SimuladoQuestao_FiltroTipo_MATERIA_COM_CONTEUDO = "MATERIA_COM_CONTEUDO";
        final String SimuladoQuestao_FiltroTipo_MATERIA_SEM_CONTEUDO_NULO_TIPO = "MATERIA_SEM_CONTEUDO_NULO_TIPO";
        final String SimuladoQuestao_FiltroTipo_MATERIA = "MATERIA";

        switch (filtroTipo){
            case SimuladoQuestao_FiltroTipo_BANCA:
                int pos = getBancasNaoSelecionadasIds().indexOf(id);
                if (pos < 0) {
                    // add boxes id and appends it, so placeholder and value order in the rebuilt
                    // fragment follows insertion order.
                    getBancasNaoSelecionadasIds().add(id);
                    setBancasNaoSelecionadasIds(getBancasNaoSelecionadasIds());
                }
                break;

            case SimuladoQuestao_FiltroTipo_CARGO:
                pos = getCargosNaoSelecionadosIds().indexOf(id);
                if (pos < 0) {
                    getCargosNaoSelecionadosIds().add(id);
                    setCargosNaoSelecionadosIds(getCargosNaoSelecionadosIds());
                }
                break;

            case SimuladoQuestao_FiltroTipo_ORGAO:
                pos = getOrgaosNaoSelecionadosIds().indexOf(id);
                if (pos < 0) {
                    getOrgaosNaoSelecionadosIds().add(id);
                    setOrgaosNaoSelecionadosIds(getOrgaosNaoSelecionadosIds());
                }
                break;

            case SimuladoQuestao_FiltroTipo_MATERIA:
                pos = getMateriasNaoSelecionadasIds().indexOf(id);
                if (pos < 0) {
                    getMateriasNaoSelecionadasIds().add(id);
                    setMateriasNaoSelecionadasIds(getMateriasNaoSelecionadasIds());
                }
                break;

            case SimuladoQuestao_FiltroTipo_MATERIA_COM_CONTEUDO:
                pos = getConteudosNaoSelecionadosIds().indexOf(id);
                if (pos < 0) {
                    getConteudosNaoSelecionadosIds().add(id);
                    setConteudosNaoSelecionadosIds(getConteudosNaoSelecionadosIds());
                }
                break;

            case SimuladoQuestao_FiltroTipo_MATERIA_SEM_CONTEUDO_NULO_TIPO:
                // Adds a matéria id to the null-conteúdo list, which adds one more or-joined
                // condition when the fragment is rebuilt.
                pos = getMateriasConteudosNulosNaoSelecionadosIds().indexOf(id);
                if (pos < 0) {
                    getMateriasConteudosNulosNaoSelecionadosIds().add(id);
                    setMateriasConteudosNulosNaoSelecionadosIds(getMateriasConteudosNulosNaoSelecionadosIds());
                }
                break;

            case SimuladoQuestao_FiltroTipo_ANO:
                pos = getAnosNaoSelecionadosIds().indexOf(id);
                if (pos < 0) {
                    getAnosNaoSelecionadosIds().add(id);
                    setAnosNaoSelecionadosIds(getAnosNaoSelecionadosIds());
                }
                break;
        }
    }

    public boolean getFiltrarPorConteudo() {
        return filtrarPorConteudo;
    }

    public void setFiltrarPorConteudo(boolean filtrarPorConteudo) {
        this.filtrarPorConteudo = filtrarPorConteudo;
    }
}
