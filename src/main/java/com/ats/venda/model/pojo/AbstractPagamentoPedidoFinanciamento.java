/*
 * Mapped superclass that adds a Financiamento link to pedido payment forms. Subclasses inherit the
 * column and the Envers auditing, but this class has no table of its own.
 */
package com.ats.venda.model.pojo;

import com.ats.financeiro.model.pojo.Financiamento;

import javax.persistence.CascadeType;
import javax.persistence.FetchType;
import javax.persistence.ManyToOne;
import javax.persistence.MappedSuperclass;

import org.hibernate.envers.Audited;

@Audited
@MappedSuperclass
public abstract class AbstractPagamentoPedidoFinanciamento extends FormaPagamentoPedido {

	private static final long serialVersionUID = 6336669194140682077L;

	private Financiamento financiamento;

	/**
	 * Cascade ALL means persisting, merging or removing the payment does the same to its
	 * Financiamento. LAZY loads it only on first access.
	 */
	@ManyToOne ( fetch = FetchType.LAZY, cascade = CascadeType.ALL )
	public Financiamento getFinanciamento() {
		return financiamento;
	}

	public void setFinanciamento( Financiamento financiamento ) {
		this.financiamento = financiamento;
	}
}
