/*
 * Declares a serializable query bean typed by a Filter subtype and a ModeloCampo subtype. It holds
 * the filter and a consultou flag, offers String actions to run, restart or cancel the query, and
 * names its facade as a plain string.
 */
package com.ats.framework.view.bean;

import com.ats.framework.model.pojo.Filter;
import com.ats.framework.model.pojo.ModeloCampo;

import java.io.Serializable;
import java.util.Map;

/**
 * Campo appears in no member signature, and the interface declares cancelar and getResource itself
 * because it does not extend DialogoBean.
 */
public interface ConsultaBean<Filtro extends Filter,Campo extends ModeloCampo> extends Serializable {

    public Filtro getFiltro();

    public void setFiltro(Filtro filtro);

    public Boolean getConsultou();

    public void setConsultou(Boolean consultou);

    public String cancelar();

    public String executaConsulta();

    public String reiniciaConsulta();

    public String getNomeFacade();

    public void setNomeFacade(String nome);

    public Map<String,Object> getResource();

}
