/*
 * Builds the text shown for an order closing. It reads the closed order from the closing's
 * document, then fills the number, the text and the value from that order and from the closing
 * date.
 */
package com.ats.venda.service.consulta.impl;

import com.ats.framework.model.pojo.DescricaoObjeto;
import com.ats.framework.model.pojo.impl.DescricaoObjetoImpl;
import com.ats.framework.service.consulta.impl.AbstractDelegateObjectDescriptionService;
import com.ats.framework.util.DateUtil;
import com.ats.venda.model.pojo.EncerramentoPedido;
import com.ats.venda.model.pojo.Pedido;

public class EncerramentoPedidoObjectDescriptionServiceImpl extends AbstractDelegateObjectDescriptionService<EncerramentoPedido> {

	@Override
	public DescricaoObjeto<EncerramentoPedido> descreve(EncerramentoPedido objeto) {
		
		// The document must be a Pedido; any other document type fails here with a
		// ClassCastException.
		Pedido ped = (Pedido)objeto.getDocumento();
		
		DescricaoObjetoImpl<EncerramentoPedido> desc = new DescricaoObjetoImpl<EncerramentoPedido>();
		
		desc.setObjeto(objeto);
		// Joins type and code with a dot, so type "V" with code 120 gives "V.120".
		desc.setNumero(ped.getTipoPedido() + "." + ped.getCodigoPedido());
		desc.setDescricao("Encerramento do pedido " + ped.getTipoPedido() + " " + ped.getCodigoPedido() + ", dia " + DateUtil.dataParaString(objeto.getDataEncerramento()));
		// The value is the order's total.
		desc.setValor(ped.getTotalPedido());
		
		return desc;
	}

	@Override
	protected Class<EncerramentoPedido> getClasseDescrita() {
		return EncerramentoPedido.class;
	}

}
