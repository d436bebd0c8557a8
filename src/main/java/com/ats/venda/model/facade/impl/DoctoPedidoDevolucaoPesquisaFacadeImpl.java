/*
 * Search facade for devolution order documents. Listing with a filter and filling the filter's
 * default period are both delegated to the BO from getBo(), cast to DoctoPedidoDevolucaoBO.
 */
package com.ats.venda.model.facade.impl;

import com.ats.framework.facade.impl.GenericPesquisaFacade;
import com.ats.venda.model.bo.DoctoPedidoDevolucaoBO;
import com.ats.venda.model.facade.DoctoPedidoDevolucaoPesquisaFacade;
import com.ats.venda.model.pojo.DoctoPedidoDevolucao;
import com.ats.venda.model.pojo.filtro.VendaFilter;

import java.util.Collection;

import org.apache.log4j.Logger;

public class DoctoPedidoDevolucaoPesquisaFacadeImpl<Pojo extends DoctoPedidoDevolucao, Filtro extends VendaFilter> extends GenericPesquisaFacade<Pojo>
		implements DoctoPedidoDevolucaoPesquisaFacade<Pojo, Filtro> {
	
	private static final Logger logger = Logger.getLogger(DoctoPedidoDevolucaoPesquisaFacadeImpl.class);

	@Override
	public Collection<Pojo> listaDados( Filtro filtro ) {
		if(logger.isDebugEnabled()){
			logger.debug(new StringBuilder("Entrando em listaDados(").append(filtro).append(")").toString());
		}
		// The filter is passed as is; all filtering happens in the BO.
		return getDoctoPedidoDevolucaoBO().buscaPedidosFiltrados(filtro);
	}
	
	@Override
	public void preencheDefaultsFiltro( Filtro filtro ) {
		// Only the filter's period gets defaults here; the filter must not be null because its
		// period is read first.
		getDoctoPedidoDevolucaoBO().preencheDefaultPeriodo( filtro.getPeriodo() );
	}
	
	protected DoctoPedidoDevolucaoBO<Pojo> getDoctoPedidoDevolucaoBO() {
		return (DoctoPedidoDevolucaoBO<Pojo>) getBo();
	}
}
