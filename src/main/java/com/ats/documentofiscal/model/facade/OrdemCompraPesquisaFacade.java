/*
 * Binds the purchase order type and its filter to the framework's search facade without Lucene,
 * adding no methods of its own.
 */
package com.ats.documentofiscal.model.facade;

import com.ats.documentofiscal.model.pojo.OrdemCompra;
import com.ats.documentofiscal.model.pojo.filtro.OrdemCompraFilter;
import com.ats.framework.facade.PesquisaSemLuceneFacade;

public interface OrdemCompraPesquisaFacade<Pojo extends OrdemCompra, Filter extends OrdemCompraFilter> 
	extends PesquisaSemLuceneFacade<Pojo, Filter> {

}
