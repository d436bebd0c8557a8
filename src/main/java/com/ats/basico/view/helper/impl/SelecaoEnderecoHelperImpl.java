/*
 * Hands out the configured city selection helper bound to the configured Endereco, so city choices
 * are written into that address. The binding is redone on every getSelecaoCidade call, so a later
 * setEndereco takes effect on the next call.
 */
package com.ats.basico.view.helper.impl;

import com.ats.basico.model.pojo.Endereco;
import com.ats.basico.view.helper.SelecaoCidadeHelper;
import com.ats.basico.view.helper.SelecaoEnderecoHelper;
import com.ats.framework.exception.ConfigurationException;

/**
 * Implementação de {@link SelecaoEnderecoHelper}.
 *
 */
public class SelecaoEnderecoHelperImpl implements SelecaoEnderecoHelper {
	
	private Endereco endereco;
	private SelecaoCidadeHelper selecaoCidade;

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Endereco getEndereco() {
		if (this.endereco == null) {
			throw new ConfigurationException("Endereço não informado.");
		}
		return this.endereco;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setEndereco(Endereco endereco) {
		this.endereco = endereco;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public SelecaoCidadeHelper getSelecaoCidade() {
		if (this.selecaoCidade == null) {
			throw new ConfigurationException("Helper de seleção de cidade não informado.");
		}
		// Requires the address to be set first, since getEndereco throws otherwise; rebinding each
		// time keeps the shared city helper pointed at the current address.
		this.selecaoCidade.setObjetoPai(this.getEndereco());
		return this.selecaoCidade;
	}

	/**
	 * Configura o helper de seleção de cidade.
	 * @param selecaoCidade Helper de seleção de cidade.
	 */
	public void setSelecaoCidade(SelecaoCidadeHelper selecaoCidade) {
		this.selecaoCidade = selecaoCidade;
	}

}
