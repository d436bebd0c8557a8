/*
 * Pairs a supplier with a selection flag, so a supplier list can mark which entries were chosen.
 * The flag starts false.
 */
package com.ats.compra.model.pojo.auxiliar;

import com.ats.basico.model.pojo.Fornecedor;

public class FornecedorSelecionado {

	private boolean selecionado;

	private Fornecedor fornecedor;

	public boolean isSelecionado() {
		return selecionado;
	}

	public void setSelecionado(final boolean selecionado) {
		this.selecionado = selecionado;
	}

	public Fornecedor getFornecedor() {
		return fornecedor;
	}

	public void setFornecedor(final Fornecedor fornecedor) {
		this.fornecedor = fornecedor;
	}
}
