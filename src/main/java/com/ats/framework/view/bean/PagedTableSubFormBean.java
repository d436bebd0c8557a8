/*
 * Adds paging to the table subform. Page navigation methods take no arguments and return void, so
 * their effect shows only through the bean's own state: getListaPaginada, the page and count
 * strings, and the record bounds and enable flags.
 */
package com.ats.framework.view.bean;

import com.ats.framework.model.pojo.Persistent;

import java.util.Collection;

public interface PagedTableSubFormBean<Pojo extends Persistent,State> extends TableSubFormBean<Pojo,State> {

    /**
     * It takes no argument, so the page to select has to come from state the bean already holds.
     */
    public void selecionaPaginaAtual();

    public Collection<Pojo> getListaPaginada();

    public void primeiraPagina();

    public void paginaAnterior();

    public void paginaProxima();

    public void ultimaPagina();

    /**
     * Page numbers, counts and the limit are Strings while the record bounds are Integers, so any
     * arithmetic between them needs a parse first.
     */
    public String getPaginaAtual();

    public void setPaginaAtual(String paginaAtual);

    public String getPaginaMax();

    public void setPaginaMax(String paginaMax);

    public String getNumeroRegistros();

    public void setNumeroRegistros(String numeroRegistros);

    String getLimiteRegistros();

    void setLimiteRegistros(String limiteRegistros);

    public String getTotalRegistros();

    public void setTotalRegistros(String totalRegistros);

    /**
     * Integer wrappers, so these may be null before any page has been selected.
     */
    public Integer getRegistroInicial();

    public void setRegistroInicial(Integer registroInicial);

    public Integer getRegistroFinal();

    public void setRegistroFinal(Integer registroFinal);

    /**
     * These flags have setters, so they can be stored values that the navigation methods update
     * rather than values computed on each read.
     */
    public Boolean getProximoEnable();

    public void setProximoEnable(Boolean proximoEnable);

    public Boolean getAnteriorEnable();

    public void setAnteriorEnable(Boolean anteriorEnable);

}
