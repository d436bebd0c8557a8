/*
 * Non-Lucene search contract whose rows are InadimplenciaPorProduto and whose filter is an
 * InadimplenciaPorProdutoRelatorioFilter or a subtype. It declares no methods.
 */
package com.ats.venda.model.facade;

import com.ats.framework.facade.PesquisaSemLuceneFacade;
import com.ats.venda.model.pojo.caixa.auxiliar.InadimplenciaPorProduto;
import com.ats.venda.model.pojo.caixa.filtro.InadimplenciaPorProdutoRelatorioFilter;

public interface InadimplenciaPorProdutoPesquisaFacade<Pojo extends InadimplenciaPorProduto, Filtro extends InadimplenciaPorProdutoRelatorioFilter> extends PesquisaSemLuceneFacade<Pojo, Filtro>{

}
