/*
 * Register facade for outgoing operations that forwards three checks and a lookup of the
 * return-order operation to the injected BO, cast to OperacaoSaidaBO.
 */
package com.ats.financeiro.facade.impl;

import com.ats.financeiro.facade.OperacaoSaidaCadastroFacade;
import com.ats.financeiro.model.bo.OperacaoSaidaBO;
import com.ats.financeiro.model.pojo.OperacaoSaida;
import com.ats.framework.facade.impl.GenericCadastroFacade;

import org.springframework.transaction.annotation.Transactional;

public class OperacaoSaidaCadastroFacadeImpl<Pojo extends OperacaoSaida>
	extends GenericCadastroFacade<Pojo>
	implements OperacaoSaidaCadastroFacade<Pojo> {

	private static final long serialVersionUID = 7842735722094071718L;

	/**
	 * Nothing is returned, so the caller learns only from what the BO does with the pojo or
	 * throws.
	 */
	@Override
	public void isOperacaoVendaDiretaECF(Pojo pojo) {
		((OperacaoSaidaBO<Pojo>) getBo()).isOperacaoVendaDiretaECF(pojo);
	}
	
	@Override
	public void isOperacaoDavPreVenda(Pojo pojo) {
		((OperacaoSaidaBO<Pojo>) getBo()).isOperacaoDavPreVenda(pojo);
	}
	
	@Override
	public void isOperacaoNFCe(Pojo pojo) {
		((OperacaoSaidaBO<Pojo>) getBo()).isOperacaoNFCe(pojo);
	}
	
	/**
	 * Only this method is marked as a read-only transaction in this class; the three checks carry
	 * no transaction annotation here.
	 */
	@Transactional(readOnly=true)
	@Override
	public Pojo buscaOperacaoPedidoDevolucao() {
		return ((OperacaoSaidaBO<Pojo>) getBo()).buscaOperacaoPedidoDevolucao();
	}
	
}
