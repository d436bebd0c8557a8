/*
 * Mutable search settings: the text to search, a minimum length, a literal-match flag, the
 * columns, the set of filtered fields and extra filter strings. The class only stores these
 * values; it neither runs a search nor applies them.
 */
package com.ats.framework.model.pojo.impl;

import com.ats.framework.model.pojo.SearchFilter;
import com.ats.framework.model.pojo.SearchFilterColumn;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class SearchFilterImpl implements SearchFilter {

    private static final long serialVersionUID = 5497440871126608522L;

    private String stringPesquisa;

    /**
     * Defaults to 0 and is not enforced here; nothing compares it with the length of
     * stringPesquisa.
     */
    private int tamanhoMinimo;

    /**
     * Defaults to false.
     */
    private boolean filtroLiteral;

    private List<SearchFilterColumn> colunas;

    private Set<String> camposFiltrados;

    /**
     * Only this list starts non-null, as an empty ArrayList, so callers can add to it without
     * calling a setter first. colunas and camposFiltrados stay null until set.
     */
    private List<String> filtrosAdicionais = new ArrayList<>();

    @Override
    public String getStringPesquisa() {
        return this.stringPesquisa;
    }

    @Override
    public void setStringPesquisa(String pesquisa) {
        this.stringPesquisa = pesquisa;
    }

    @Override
    public int getTamanhoMinimo() {
        return this.tamanhoMinimo;
    }

    @Override
    public void setTamanhoMinimo(int tamanhoMinimo) {
        this.tamanhoMinimo = tamanhoMinimo;
    }

    @Override
    public List<SearchFilterColumn> getColunas() {
        return this.colunas;
    }

    @Override
    public void setColunas(List<SearchFilterColumn> colunas) {
        this.colunas = colunas;
    }

    @Override
    public Set<String> getCamposFiltrados() {
        return this.camposFiltrados;
    }

    @Override
    public void setCamposFiltrados(Set<String> camposFiltrados) {
        this.camposFiltrados = camposFiltrados;
    }

    @Override
    public boolean isFiltroLiteral() {
        return this.filtroLiteral;
    }

    @Override
    public void setFiltroLiteral(boolean filtragemLiteral) {
        this.filtroLiteral = filtragemLiteral;
    }

    @Override
    public List<String> getFiltrosAdicionais() {
        return this.filtrosAdicionais;
    }

    @Override
    public void setFiltrosAdicionais(List<String> filtrosAdicionais) {
        // Replaces the list by reference. Null is accepted, and after that getFiltrosAdicionais
        // returns null.
        this.filtrosAdicionais = filtrosAdicionais;
    }

}
