/*
 * Master–detail search contract in which both the master and the detail rows are bounded by
 * DadoFaturamentoProdutoFilial and the filter by FaturamentoProdutoFilialFilter. It declares no
 * methods.
 */
package com.ats.venda.model.facade;

import com.ats.framework.facade.PesquisaDetalhavelFacade;
import com.ats.venda.model.pojo.auxiliar.DadoFaturamentoProdutoFilial;
import com.ats.venda.model.pojo.filtro.FaturamentoProdutoFilialFilter;

@SuppressWarnings("rawtypes")
public interface ConsultaFaturamentoProdutoFilialFacade<Mestre extends DadoFaturamentoProdutoFilial, Detalhe extends DadoFaturamentoProdutoFilial, Filtro extends FaturamentoProdutoFilialFilter> 
		extends PesquisaDetalhavelFacade<Mestre, Detalhe, Filtro> {

}
