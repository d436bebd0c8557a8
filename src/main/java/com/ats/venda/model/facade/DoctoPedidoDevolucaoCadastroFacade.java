/*
 * Adds a salesperson check that reports into the given ListaMensagens, and a recalculation of a
 * document's totals, to the generic registration contract.
 */
package com.ats.venda.model.facade;

import com.ats.framework.facade.CadastroFacade;
import com.ats.framework.util.ListaMensagens;
import com.ats.venda.model.pojo.DoctoPedidoDevolucao;

public interface DoctoPedidoDevolucaoCadastroFacade<Pojo extends DoctoPedidoDevolucao> extends CadastroFacade<Pojo>{
	
	public void validaVendedorPedido(Pojo pedido, ListaMensagens erros);

	public void recalculaTotais(Pojo doctoPedido);
}
