/*
 * Agreement-based order payment that ties one payment form to a PagamentoConvenio record,
 * cascading every persistence operation to that record.
 */
package com.ats.venda.model.pojo;

import com.ats.financeiro.model.pojo.PagamentoConvenio;

import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.ManyToOne;

import org.hibernate.envers.Audited;

@Audited
@Entity
public class PagamentoPedidoConvenio extends FormaPagamentoPedido{

	private static final long serialVersionUID = -8602016169176629640L;
	
	private PagamentoConvenio convenio;

	/**
	 * The record loads lazily on first access, and cascade ALL means persisting, merging or
	 * removing this payment does the same to the linked PagamentoConvenio.
	 */
	@ManyToOne(fetch=FetchType.LAZY, cascade=CascadeType.ALL)
	public PagamentoConvenio getConvenio() {
		return convenio;
	}

	public void setConvenio(PagamentoConvenio convenio) {
		this.convenio = convenio;
	}
	
}
