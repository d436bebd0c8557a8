/*
 * Report facade bound to Relatorio and typed by a MetaRelatorioFilter subtype; it declares no
 * members of its own.
 */
package com.ats.venda.model.facade.telefonia;

import com.ats.relatorio.facade.RelatorioFacade;
import com.ats.relatorio.model.pojo.Relatorio;
import com.ats.venda.model.pojo.filtro.MetaRelatorioFilter;

public interface MetaRelatorioFacade<FILTRO extends MetaRelatorioFilter> extends RelatorioFacade<Relatorio, FILTRO> {
	
}
