/*
 * Declares a query contract over settlement report filters and field models, and adds one lookup
 * driven by the same filter.
 */
package com.ats.financeiro.facade;

import com.ats.financeiro.model.pojo.filtro.LiquidacaoRelatorioFilter;
import com.ats.framework.facade.ConsultaFacade;
import com.ats.framework.model.pojo.ModeloCampo;

import java.util.Map;

public interface LiquidacaoConsultaFacade<Filtro extends LiquidacaoRelatorioFilter, Campo extends ModeloCampo>
        extends ConsultaFacade<Filtro, Campo> {

    /**
     * Returns a map from string keys to double values, computed from the given filter.
     */
    public Map<String, Double> formaPgto(Filtro filtro);

}
