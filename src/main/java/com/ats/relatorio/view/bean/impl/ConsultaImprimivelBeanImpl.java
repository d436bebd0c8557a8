/*
 * Joins a query bean and a print dialog bean into one backing bean by delegation: query members go
 * to the query bean, and report and format members go to the print bean. Before displaying,
 * downloading or configuring, the query filter's properties are copied into the print filter, so
 * both beans and their filters must be set first. Messages from whichever of the two beans are
 * ErrorBeans are merged, with the query bean's first.
 */
package com.ats.relatorio.view.bean.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.pojo.ChaveValor;
import com.ats.framework.model.pojo.Filter;
import com.ats.framework.model.pojo.ModeloCampo;
import com.ats.framework.util.ClassUtil;
import com.ats.framework.view.bean.ConsultaBean;
import com.ats.framework.view.bean.DialogoBean;
import com.ats.framework.view.bean.ErrorBean;
import com.ats.relatorio.dinamico.impl.OpcaoAdicional;
import com.ats.relatorio.model.pojo.Relatorio;
import com.ats.relatorio.view.bean.ConsultaImprimivelBean;
import com.ats.relatorio.view.bean.DialogoImpressaoBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public class ConsultaImprimivelBeanImpl<Filtro extends Filter, Campo extends ModeloCampo> implements ConsultaImprimivelBean<Filtro, Campo> {

    private static final long serialVersionUID = 4603163206017796841L;

    /**
     * Both delegates are injected through setters; their getters throw ConfigurationException
     * while a delegate is null, so every delegating member fails until both are set.
     */
    private ConsultaBean<Filter, ModeloCampo> consultaBean;
    private DialogoImpressaoBean<Serializable> impressaoBean;

    public String cancelar() {
        return getConsultaBean().cancelar();
    }

    public String executaConsulta() {
        return getConsultaBean().executaConsulta();
    }

    /**
     * Unchecked cast: the query bean holds the filter as a plain Filter, so a filter of another
     * subtype surfaces as a ClassCastException only where the caller uses it as Filtro.
     */
    public Filtro getFiltro() {
        return (Filtro) getConsultaBean().getFiltro();
    }

    public void setFiltro(Filtro filtro) {
        getConsultaBean().setFiltro(filtro);
    }

    public String getNomeFacade() {
        return getConsultaBean().getNomeFacade();
    }

    public void setNomeFacade(String nomeFacade) {
        getConsultaBean().setNomeFacade(nomeFacade);
    }

    /**
     * The copy runs before delegating, so the print uses the query filter as it stands now;
     * configurar and exibir keep the same order.
     */
    public String baixar() {
        copiaFiltro();
        return getImpressaoBean().baixar();
    }

    public String configurar() {
        copiaFiltro();
        return getImpressaoBean().configurar();
    }

    public String exibir() {
        copiaFiltro();
        return getImpressaoBean().exibir();
    }

    /**
     * A query bean that is also a DialogoBean decides authorization on its own; otherwise the
     * print bean decides.
     */
    public Boolean getAutorizado() {
        ConsultaBean<Filter, ModeloCampo> consultaBean = getConsultaBean();
        if (consultaBean instanceof DialogoBean) {
            return ((DialogoBean) consultaBean).getAutorizado();
        }
        return getImpressaoBean().getAutorizado();
    }
    
    public String getFormato() {
        return getImpressaoBean().getFormato();
    }

    public void setFormato(String formato) {
        getImpressaoBean().setFormato(formato);
    }

    public OpcaoAdicional getOpcao() {
        return getImpressaoBean().getOpcao();
    }

    public void setOpcao(OpcaoAdicional opcao) {
        getImpressaoBean().setOpcao(opcao);
    }

    public Boolean getConsultou() {
        return getConsultaBean().getConsultou();
    }

    public void setConsultou(Boolean consultou) {
        getConsultaBean().setConsultou(consultou);
    }

    public Long getRelatorioId() {
        return getImpressaoBean().getRelatorioId();
    }

    public void setRelatorioId(Long id) {
        getImpressaoBean().setRelatorioId(id);
    }

    public Relatorio getRelatorio() {
        return getImpressaoBean().getRelatorio();
    }

    public void setRelatorio(Relatorio rel) {
        getImpressaoBean().setRelatorio(rel);
    }

    public Collection getRelatorios() {
        return getImpressaoBean().getRelatorios();
    }

    public Collection getTiposRelatorios() {
        return getImpressaoBean().getTiposRelatorios();
    }

    public String voltar() {
        return getImpressaoBean().voltar();
    }

    /**
     * Does nothing and returns null; the query bean is not asked to restart.
     */
    public String reiniciaConsulta() {
        return null;
    }

    /**
     * Always throws, so a page bound to this bean cannot read the resource map through it.
     */
    public Map getResource() {
        throw new UnsupportedOperationException("ConsultaImprimivelBeanImpl.getResource() não implementado.");
    }

    public ConsultaBean<Filter, ModeloCampo> getConsultaBean() {
        if (consultaBean == null) {
            throw new ConfigurationException("Bean de consulta não informado.");
        }
        return consultaBean;
    }

    public void setConsultaBean(ConsultaBean<Filter, ModeloCampo> consultaBean) {
        this.consultaBean = consultaBean;
    }

    public DialogoImpressaoBean<Serializable> getImpressaoBean() {
        if (impressaoBean == null) {
            throw new ConfigurationException("Bean de impressão não informado.");
        }
        return impressaoBean;
    }

    public void setImpressaoBean(DialogoImpressaoBean<Serializable> impressaoBean) {
        this.impressaoBean = impressaoBean;
    }

    /**
     * Alerts of the query bean come first, then those of the print bean; a delegate that is not an
     * ErrorBean adds nothing, and a new list is built on each call. getErros and getInfos merge
     * the same way.
     */
    public Collection<String> getAlertas() {
        Collection<String> msgs = new ArrayList<String>();
        ErrorBean eb = getAsErrorBean(getConsultaBean());
        if (eb != null) {
            msgs.addAll(eb.getAlertas());
        }
        eb = getAsErrorBean(getImpressaoBean());
        if (eb != null) {
            msgs.addAll(eb.getAlertas());
        }
        return msgs;
    }

    public Collection<String> getErros() {
        Collection<String> msgs = new ArrayList<String>();
        ErrorBean eb = getAsErrorBean(getConsultaBean());
        if (eb != null) {
            msgs.addAll(eb.getErros());
        }
        eb = getAsErrorBean(getImpressaoBean());
        if (eb != null) {
            msgs.addAll(eb.getErros());
        }
        return msgs;
    }

    public Collection<String> getInfos() {
        Collection<String> msgs = new ArrayList<String>();
        ErrorBean eb = getAsErrorBean(getConsultaBean());
        if (eb != null) {
            msgs.addAll(eb.getInfos());
        }
        eb = getAsErrorBean(getImpressaoBean());
        if (eb != null) {
            msgs.addAll(eb.getInfos());
        }
        return msgs;
    }

    /**
     * Unlike the other message getters, causes are not merged: the query bean's result is returned
     * whenever it is an ErrorBean, even if empty or null, and null is returned when neither bean
     * is one.
     */
    public Collection<ChaveValor<String, List<?>>> getCausas() {
        ErrorBean eb = getAsErrorBean(getConsultaBean());
        if (eb != null) {
            return eb.getCausas();
        }
        eb = getAsErrorBean(getImpressaoBean());
        if (eb != null) {
            return eb.getCausas();
        }
        return null;
    }

    /**
     * Returns null rather than throwing when the object does not implement ErrorBean, which
     * includes a null argument.
     */
    protected ErrorBean getAsErrorBean(Object o) {
        if (!(o instanceof ErrorBean)) {
            return null;
        }
        return (ErrorBean) o;
    }

    /**
     * Copies properties from the query filter into the print filter, once in each print action, so
     * each print has the criteria and rows of the last query; a copy that throws fails that print.
     */
    protected void copiaFiltro() {
        // Each getter throws ConfigurationException when its bean is unset, so the copy fails
        // before either filter is read.
        ClassUtil.copiaPropriedades(getConsultaBean().getFiltro(), getImpressaoBean().getFiltro());
    }

}
