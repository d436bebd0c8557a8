/*
 * Register facade for payments that adds listaCondicoesValidasNFEntrada, which returns
 * CondicaoPagamento objects rather than Pojo instances.
 */
package com.ats.financeiro.facade.impl;

import com.ats.financeiro.facade.PagamentoCadastroFacade;
import com.ats.financeiro.model.bo.PagamentoBO;
import com.ats.financeiro.model.pojo.CondicaoPagamento;
import com.ats.financeiro.model.pojo.Pagamento;
import com.ats.framework.facade.impl.GenericCadastroFacade;

import java.util.Collection;

public class PagamentoCadastroFacadeImpl<Pojo extends Pagamento>
	extends GenericCadastroFacade<Pojo>
	implements PagamentoCadastroFacade<Pojo> {

	private static final long serialVersionUID = 7218122793961603166L;

	@Override
	public Collection<CondicaoPagamento> listaCondicoesValidasNFEntrada() {
		// The injected BO must be a PagamentoBO; its collection is returned as is.
		return ((PagamentoBO<Pojo>) getBo()).listaCondicoesValidasNFEntrada();
	}
}
