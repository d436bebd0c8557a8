/*
 * Abstract base for devolution order-document registration facades. It forwards totals
 * recalculation and seller validation to the BO from getBo(), seen as a DoctoPedidoDevolucaoBO.
 * Subclasses reuse the protected getter to reach the same BO.
 */
package com.ats.venda.model.facade.impl;

import com.ats.framework.facade.impl.GenericCadastroFacade;
import com.ats.framework.util.ListaMensagens;
import com.ats.venda.model.bo.DoctoPedidoDevolucaoBO;
import com.ats.venda.model.facade.DoctoPedidoDevolucaoCadastroFacade;
import com.ats.venda.model.pojo.DoctoPedidoDevolucao;

import org.apache.log4j.Logger;

public abstract class DoctoPedidoDevolucaoCadastroFacadeImpl<Pojo extends DoctoPedidoDevolucao> extends
        GenericCadastroFacade<Pojo> implements DoctoPedidoDevolucaoCadastroFacade<Pojo> {
	
	private static final long serialVersionUID = -1923497844048495657L;
	
	private static final Logger logger = Logger.getLogger(DoctoPedidoDevolucaoCadastroFacadeImpl.class);
	
	@Override
	public void recalculaTotais( Pojo pojo ) {
		getDoctoPedidoDevolucaoBO().recalculaTotais(pojo);
	}
	
	@Override
	public void validaVendedorPedido(Pojo pojo, ListaMensagens msg){
		// Builds the debug text only when debug is enabled, so the pojo and message list are not
		// turned into strings otherwise.
		if(logger.isDebugEnabled()){
			logger.debug(new StringBuilder("Entrando em validaVendedorPedido(").append(pojo).append(", ").append(msg).append(")").toString());
		}
		// Validation results go into the given ListaMensagens.
		getDoctoPedidoDevolucaoBO().validaVendedorPedido(pojo, msg);
	}
	
	protected DoctoPedidoDevolucaoBO<Pojo> getDoctoPedidoDevolucaoBO() {
		// Unchecked cast of the inherited BO; a BO of another type fails only when this getter's
		// result is used.
		return (DoctoPedidoDevolucaoBO<Pojo>) getBo();
	}
}
