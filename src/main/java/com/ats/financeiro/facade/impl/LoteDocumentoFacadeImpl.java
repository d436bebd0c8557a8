/*
 * Cadastro facade for document lots that adds one header consistency check on top of
 * GenericCadastroFacade.
 */
package com.ats.financeiro.facade.impl;

import com.ats.financeiro.facade.LoteDocumentoFacade;
import com.ats.financeiro.model.bo.LoteDocumentoBO;
import com.ats.financeiro.model.pojo.LoteDocumento;
import com.ats.framework.facade.impl.GenericCadastroFacade;

public class LoteDocumentoFacadeImpl<Pojo extends LoteDocumento> extends GenericCadastroFacade<Pojo> implements LoteDocumentoFacade<Pojo> {

	private static final long serialVersionUID = -858169415761511167L;
	
	// Métodos Públicos --------------------------------------------------------------------------------------------------------------------------------------------------
	@Override
	public boolean validaCabecalhoConsistente(Pojo pojo) {
		// Casts the inherited BO to LoteDocumentoBO; a BO of another type fails with
		// ClassCastException instead of returning false.
		return ((LoteDocumentoBO<Pojo>) getBo()).validaCabecalho(pojo);
	}
}
