/*
 * Card payment for an order that adds a TEF authorization flag to the financing payment base, and
 * the flag is not persisted.
 */
package com.ats.venda.model.pojo;

import javax.persistence.Entity;
import javax.persistence.Transient;

@Entity
public class PagamentoPedidoCartao extends AbstractPagamentoPedidoFinanciamento{

	private static final long serialVersionUID = -7696006189547849697L;
	
	private boolean tefAutorizado;

	@Transient
	public boolean isTefAutorizado() {
		return tefAutorizado;
	}

	public void setTefAutorizado(boolean tefAutorizado) {
		this.tefAutorizado = tefAutorizado;
	}	

}
