/*
 * Search facade for emitted cheques that also resolves a bank account from bank, branch and
 * account codes through an injected account BO. Listing by filter goes to the inherited search.
 * Deletion skips the inherited path and goes straight to the ChequeEmitidoBO obtained by casting
 * getBo().
 */
package com.ats.banco.facade.impl;

import com.ats.banco.facade.ChequeEmitidoFacade;
import com.ats.banco.model.bo.ChequeEmitidoBO;
import com.ats.banco.model.pojo.ChequeEmitido;
import com.ats.banco.model.pojo.filtro.ChequeEmitidoFilter;
import com.ats.basico.model.bo.ContaBancariaBO;
import com.ats.basico.model.pojo.ContaBancaria;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.facade.impl.PesquisaSemLuceneFacadeImpl;
import com.ats.framework.util.collection.Paginator;

public class ChequeEmitidoFacadeImpl<Pojo extends ChequeEmitido, Filtro extends ChequeEmitidoFilter> extends
		PesquisaSemLuceneFacadeImpl<Pojo, Filtro> implements ChequeEmitidoFacade<Pojo, Filtro> {

	private static final long serialVersionUID = 655419990752038091L;
	private ContaBancariaBO<ContaBancaria> contaBancariaBO;

	@Override
	public ContaBancaria buscaConta(String banco, String agencia, String conta) {
		return this.getContaBancariaBO().buscaPeloCodigo(banco, agencia, conta);
	}

	public ContaBancariaBO<ContaBancaria> getContaBancariaBO() {
		// Fails with a ConfigurationException when the setter was never called, so buscaConta
		// cannot run without this wiring.
		if (this.contaBancariaBO == null) {
			throw new ConfigurationException("BO de conta bancária não configurado.");
		}
		return this.contaBancariaBO;
	}

	public void setContaBancariaBO(ContaBancariaBO<ContaBancaria> contaBancariaBO) {
		this.contaBancariaBO = contaBancariaBO;
	}

	@Override
	public Paginator<Pojo> listaDados(final Filtro filtro) {
		return super.listaDados(filtro);
	}

	public Paginator<Pojo> listaDados(String stringPesquisa) {
		return null;
	}
	
	/**
	 * Deletion is delegated directly to the ChequeEmitidoBO; the cast requires the configured BO
	 * to be one, otherwise a ClassCastException is thrown.
	 */
	@Override
	public void exclui(Pojo pojo) {
		((ChequeEmitidoBO) getBo()).exclui(pojo);
	}
}
