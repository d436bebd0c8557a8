/*
 * Report business object contract for operator receivables. It only narrows the filter type of
 * RelatorioBO to ContasAReceberOperadoraFilter and adds no methods.
 */
package com.ats.venda.model.bo.telefonia;

import com.ats.relatorio.model.bo.RelatorioBO;
import com.ats.relatorio.model.pojo.Relatorio;
import com.ats.venda.model.pojo.filtro.ContasAReceberOperadoraFilter;

public interface ContasAReceberOperadoraRelatorioBO<Pojo extends Relatorio, Filtro extends ContasAReceberOperadoraFilter> extends
        RelatorioBO<Pojo, Filtro> {

}
