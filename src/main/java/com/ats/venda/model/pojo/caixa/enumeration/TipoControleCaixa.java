/*
 * Three kinds of cash-register control movement, stored as ControleCaixa.tipoMovimento.
 */
package com.ats.venda.model.pojo.caixa.enumeration;

public enum TipoControleCaixa {
	SANGRIA,

	SUPRIMENTO,

	FECHAMENTO;
}
