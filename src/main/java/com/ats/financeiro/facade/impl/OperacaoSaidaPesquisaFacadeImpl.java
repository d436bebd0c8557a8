/*
 * Lucene-based search facade for outgoing operations with a fixed SearchFilter type, repeating the
 * three void checks of the register facade by forwarding each pojo to the BO cast as
 * OperacaoSaidaBO.
 */
package com.ats.financeiro.facade.impl;

import com.ats.financeiro.facade.OperacaoSaidaPesquisaFacade;
import com.ats.financeiro.model.bo.OperacaoSaidaBO;
import com.ats.financeiro.model.pojo.OperacaoSaida;
import com.ats.framework.facade.impl.PesquisaLuceneFacadeImpl;
import com.ats.framework.model.pojo.SearchFilter;

public class OperacaoSaidaPesquisaFacadeImpl<Pojo extends OperacaoSaida>
	extends PesquisaLuceneFacadeImpl<Pojo, SearchFilter>
	implements OperacaoSaidaPesquisaFacade<Pojo> {

	private static final long serialVersionUID = -5335334006766014098L;

	/**
	 * As in the register facade, nothing is returned; callers rely on the BO's handling of the
	 * pojo.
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
	
}
