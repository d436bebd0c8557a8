/*
 * Register facade for payable-document operations that offers a full listing and a query by
 * example, both delegated to the injected BO.
 */
package com.ats.financeiro.facade.impl;

import com.ats.financeiro.facade.OperacaoDocumentoPagarCadastroFacade;
import com.ats.financeiro.model.bo.OperacaoDocumentoPagarBO;
import com.ats.financeiro.model.pojo.OperacaoDocumentoPagar;
import com.ats.framework.facade.impl.GenericCadastroFacade;

import java.util.Collection;

public class OperacaoDocumentoPagarCadastroFacadeImpl<Pojo extends OperacaoDocumentoPagar>
	extends GenericCadastroFacade<Pojo>
	implements OperacaoDocumentoPagarCadastroFacade<Pojo> {

	@Override
	public Collection<Pojo> buscaTudo() {
		
		// Uses the generic BO's buscaTodos, so no cast is needed here.
		return getBo().buscaTodos();
	}
	
	@Override
	public Collection<Pojo> buscaPorExemplo(Pojo pojo) {
		
		// The injected BO must be an OperacaoDocumentoPagarBO, or this cast throws
		// ClassCastException.
		return ((OperacaoDocumentoPagarBO<Pojo>) getBo()).buscaPorExemplo(pojo);
	}
}
