/*
 * Document states, each with a Portuguese display label returned by getStatus; for example,
 * PARCIALMENTE_LIQUIDADO gives "Parcialmente liquidado".
 */
package com.ats.financeiro.model.pojo.enumeration;

public enum TipoSituacaoDocumento {

	EM_ABERTO("Em aberto"),
	LIQUIDADO("Liquidado"),
	PARCIALMENTE_LIQUIDADO("Parcialmente liquidado"),
	CANCELADO("Cancelado"),
	EM_PROTESTO("Em protesto"),
	DEVOLVIDO("Devolvido"),
	;

	private String status;

	TipoSituacaoDocumento(String status) {
		this.status = status;
	}

	public String getStatus() {
		return this.status;
	}
}
