/*
 * Two order sources, PDV and ORDEM_SERVICO, as plain constants with no data.
 */
package com.ats.venda.model.pojo.enumeration;

public enum TipoPedidoCancelaFaturamento {
	
	PDV,
	ORDEM_SERVICO

}
