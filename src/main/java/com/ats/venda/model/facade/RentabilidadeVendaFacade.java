/*
 * Registration contract for RentabilidadeVenda that adds deletion of an order's profitability
 * records to CadastroFacade.
 */
package com.ats.venda.model.facade;

import com.ats.framework.facade.CadastroFacade;
import com.ats.venda.model.pojo.Pedido;
import com.ats.venda.model.pojo.RentabilidadeVenda;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public interface RentabilidadeVendaFacade<Pojo extends RentabilidadeVenda> extends CadastroFacade<Pojo> {

	/**
	 * Takes the Pedido, not the Pojo, and deletes in a REQUIRED read-write transaction.
	 */
	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	public void excluiRentabilidade(Pedido pedido);

}
