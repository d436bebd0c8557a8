/*
 * Search contract for inactive-product queries. It adds nothing to PesquisaSemLuceneFacade beyond
 * binding its result and filter types.
 */
package com.ats.venda.model.facade;

import com.ats.framework.facade.PesquisaSemLuceneFacade;
import com.ats.venda.model.pojo.auxiliar.ProdutosInativosConsulta;
import com.ats.venda.model.pojo.filtro.ProdutosInativosFilter;

public interface ProdutosInativosConsultaFacade<Pojo extends ProdutosInativosConsulta, Filter extends ProdutosInativosFilter> extends PesquisaSemLuceneFacade<Pojo, Filter> {

}
