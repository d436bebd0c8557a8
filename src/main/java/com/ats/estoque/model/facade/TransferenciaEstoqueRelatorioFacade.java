/*
 * Declares a stock-transfer report facade that fixes the report type to Relatorio and accepts any
 * DynamicFilter.
 */
package com.ats.estoque.model.facade;

import com.ats.framework.model.pojo.impl.DynamicFilter;
import com.ats.relatorio.facade.RelatorioFacade;
import com.ats.relatorio.model.pojo.Relatorio;

public interface TransferenciaEstoqueRelatorioFacade<Filtro extends DynamicFilter> extends RelatorioFacade<Relatorio, Filtro> {

}
