/*
 * Report facade for printing the cash book, typed by its filter.
 */
package com.ats.caixa.facade;

import com.ats.caixa.model.pojo.filtro.RelatorioLivroCaixaFilter;
import com.ats.relatorio.facade.RelatorioFacade;
import com.ats.relatorio.model.pojo.Relatorio;

public interface LivroCaixaRelatorioFacade<Filtro extends RelatorioLivroCaixaFilter> extends RelatorioFacade<Relatorio, Filtro> {

}
