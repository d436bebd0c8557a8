package com.ats.basico.model.pojo.enumeration;

/** Enum que define o Status do Pedido
 */
public enum StatusPedido {
	/** Indica que o pedido foi faturado */
	FATURADO,
	
	/** Indica que o pedido ainda não está faturado, apenas está gravado */
	GRAVADO,
	
	/** Indica que o pedido foi devolvido */
	DEVOLVIDO,
	
	/** Indica que o pedido foi cancelado */
	CANCELADO;
}
