/*
 * Carries price-query criteria as plain values: group, subgroup, manufacturer, family and
 * collection identifiers as Strings, a product code and description, and two Boolean flags.
 * Getters return the fields as set, with no defaults or validation, so any unset criterion is
 * null.
 */
package com.ats.basico.model.pojo.itemestoque.filtro;

import com.ats.framework.model.pojo.impl.SearchFilterImpl;

import java.io.Serializable;

public class ConsultaPrecoEstoqueFilter extends SearchFilterImpl implements Serializable {

    private static final long serialVersionUID = -6953075682823593411L;

    /**
     * Identifiers and codes are kept as Strings, so no parsing or format check happens here; empty
     * and null strings are both stored as given.
     */
    private String codGrupo;
    private String codSubgrupo;
    private String idFabricante;
    private String codigo;
    private String descricao;
    private String idFamilia;
    private String idColecao;

    /**
     * Both flags are Boolean wrappers with three states (true, false and null), so unboxing them
     * without a null check throws NullPointerException.
     */
    private Boolean listarDesativados;
    private Boolean listarBloqueados;

    public String getCodGrupo() {
        return codGrupo;
    }

    public void setCodGrupo(final String codGrupo) {
        this.codGrupo = codGrupo;
    }

    public String getCodSubgrupo() {
        return codSubgrupo;
    }

    public void setCodSubgrupo(final String codSubgrupo) {
        this.codSubgrupo = codSubgrupo;
    }

    public String getIdFabricante() {
        return this.idFabricante;
    }

    public void setIdFabricante(final String idFabricante) {
        this.idFabricante = idFabricante;
    }

    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(final String codigo) {
        this.codigo = codigo;
    }

    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(final String descricao) {
        this.descricao = descricao;
    }

    public String getIdFamilia() {
        return idFamilia;
    }

    public void setIdFamilia(final String idFamilia) {
        this.idFamilia = idFamilia;
    }

    public String getIdColecao() {
        return idColecao;
    }

    public void setIdColecao(final String idColecao) {
        this.idColecao = idColecao;
    }

    public Boolean getListarDesativados() {
        return listarDesativados;
    }

    public void setListarDesativados(final Boolean listarDesativados) {
        this.listarDesativados = listarDesativados;
    }

    public Boolean getListarBloqueados() {
        return listarBloqueados;
    }

    public void setListarBloqueados(final Boolean listarBloqueados) {
        this.listarBloqueados = listarBloqueados;
    }

}
