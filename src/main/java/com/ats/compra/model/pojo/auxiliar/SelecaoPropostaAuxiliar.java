/*
 * A row listing a purchase quotation during proposal selection, with a selection flag and counts
 * of proposals and OCs. It extends PersistentImpl but has no @Entity, so it is not mapped to a
 * table of its own.
 */
package com.ats.compra.model.pojo.auxiliar;

import com.ats.compra.model.pojo.CotacaoCompra;
import com.ats.framework.model.pojo.impl.PersistentImpl;

public class SelecaoPropostaAuxiliar extends PersistentImpl {

	private static final long serialVersionUID = -7690640040505747455L;

	/**
	 * A Boolean wrapper, so null is possible besides true and false.
	 */
	private Boolean selecionado;

	private CotacaoCompra cotacaoCompra;

	/**
	 * The counts are Long wrappers and stay null until set.
	 */
	private Long numPropostas;

	private Long numOCs;

	public Boolean getSelecionado() {
		return selecionado;
	}

	public void setSelecionado(final Boolean selecionado) {
		this.selecionado = selecionado;
	}

	public CotacaoCompra getCotacaoCompra() {
		return cotacaoCompra;
	}

	public void setCotacaoCompra(final CotacaoCompra cotacaoCompra) {
		this.cotacaoCompra = cotacaoCompra;
	}

	public Long getNumPropostas() {
		return numPropostas;
	}

	public void setNumPropostas(final Long numPropostas) {
		this.numPropostas = numPropostas;
	}

	public Long getNumOCs() {
		return numOCs;
	}

	public void setNumOCs(final Long numOCs) {
		this.numOCs = numOCs;
	}
}
