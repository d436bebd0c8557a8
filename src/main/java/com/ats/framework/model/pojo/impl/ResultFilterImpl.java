/*
 * Holds one query result: the campos that describe its columns, the rows as Object arrays, totals
 * keyed by Long and a total record count. Every field starts null, and each setter stores the
 * given value by reference.
 */
package com.ats.framework.model.pojo.impl;

import com.ats.framework.model.pojo.ModeloCampo;
import com.ats.framework.model.pojo.ResultFilter;

import java.util.Collection;
import java.util.Map;

public class ResultFilterImpl<Campo extends ModeloCampo> implements ResultFilter<Campo> {

    private Collection<Campo> campos;

    /**
     * Each array is one row; nothing here checks its cells against campos.
     */
    private Collection<Object[]> dados;

    /**
     * Long keys mapped to Double totals, stored as given.
     */
    private Map<Long, Double> totais;

    /**
     * Boxed, so null can mean not yet known, which is distinct from 0.
     */
    private Integer numeroTotalRegistro;

    @Override
    public Collection<Campo> getCampos() {
        return this.campos;
    }

    @Override
    public Collection<Object[]> getDados() {
        return this.dados;
    }

    @Override
    public void setCampos(Collection<Campo> campos) {
        this.campos = campos;
    }

    @Override
    public void setDados(Collection<Object[]> dados) {
        this.dados = dados;
    }

    @Override
    public Map<Long, Double> getTotais() {
        return this.totais;
    }

    @Override
    public void setTotais(Map<Long, Double> totais) {
        this.totais = totais;
    }

    /**
     * @return numeroTotalRegistro
     */
    @Override
    public Integer getNumeroTotalRegistros() {
        return this.numeroTotalRegistro;
    }

    /**
     * @param numeroTotalRegistro nova instância de valores para numeroTotalRegistro
     */
    @Override
    public void setNumeroTotalRegistros(Integer numeroTotalRegistro) {
        this.numeroTotalRegistro = numeroTotalRegistro;
    }
}
