/*
 * Receivable payment for an order that links one payment form to a financial Pagamento and
 * cascades all persistence operations to it.
 */
package com.ats.venda.model.pojo;

import com.ats.financeiro.model.pojo.Pagamento;

import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.ManyToOne;

import org.hibernate.envers.Audited;

@Audited
@Entity
public class PagamentoPedidoReceber extends FormaPagamentoPedido {

	private static final long serialVersionUID = -4199807172200747163L;
	
	private Pagamento pagamento;

	/**
	 * The Pagamento loads lazily, and cascade ALL saves, merges and removes it together with this
	 * payment form.
	 */
	@ManyToOne(fetch=FetchType.LAZY, cascade = CascadeType.ALL)
	public Pagamento getPagamento() {
		return pagamento;
	}

	public void setPagamento(Pagamento pagamento) {
		this.pagamento = pagamento;
	}
	
}
