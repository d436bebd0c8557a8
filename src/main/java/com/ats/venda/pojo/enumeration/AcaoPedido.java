/*
 * Five constants, INCLUSAO through EXCLUSAO, that tag an action on a pedido.
 */
package com.ats.venda.pojo.enumeration;

public enum AcaoPedido {
	
	INCLUSAO,
	ALTERACAO,
	FATURAMENTO,
	CANCELAMENTO,
	EXCLUSAO;

}
