/*
 * Three outgoing invoice kinds: typed, purchase return or CUPOM; no data.
 */
package com.ats.venda.model.pojo.enumeration;

public enum TipoNfSaidaDigitada {

	DIGITADA,
	DEVOLUCAO_COMPRA,
	CUPOM
}
