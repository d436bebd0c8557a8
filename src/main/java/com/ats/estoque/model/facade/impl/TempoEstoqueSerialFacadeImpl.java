/*
 * Search facade for time-in-stock data per serial, relying on the inherited non-Lucene search for
 * its queries. It also holds a TempoEstoqueSerialBO typed with the facade's own Pojo, exposed
 * through a plain getter and setter.
 */
package com.ats.estoque.model.facade.impl;

import com.ats.estoque.model.bo.consulta.TempoEstoqueSerialBO;
import com.ats.estoque.model.facade.TempoEstoqueSerialFacade;
import com.ats.estoque.model.pojo.auxiliar.TempoEstoqueSerialAuxiliar;
import com.ats.estoque.model.pojo.filtro.TempoEstoqueSerialFilter;
import com.ats.framework.facade.impl.PesquisaSemLuceneFacadeImpl;

public class TempoEstoqueSerialFacadeImpl<Pojo extends TempoEstoqueSerialAuxiliar, Filtro extends TempoEstoqueSerialFilter>
        extends PesquisaSemLuceneFacadeImpl<Pojo, Filtro> implements TempoEstoqueSerialFacade<Pojo, Filtro> {

    private static final long serialVersionUID = 2931199602675686944L;
    /**
     * Injected through the setter; the getter returns whatever was set, including null.
     */
    private TempoEstoqueSerialBO<Pojo> tempoEstoqueSerialBO;

    public TempoEstoqueSerialBO<Pojo> getTempoEstoqueSerialBO() {
        return tempoEstoqueSerialBO;
    }

    public void setTempoEstoqueSerialBO(TempoEstoqueSerialBO<Pojo> tempoEstoqueSerialBO) {
        this.tempoEstoqueSerialBO = tempoEstoqueSerialBO;
    }
}
