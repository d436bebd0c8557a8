/*
 * Receivable-document search facade whose exclui hands the given instance straight to the BO cast
 * as DocumentoReceberBO, without reloading it by id first.
 */
package com.ats.financeiro.facade.impl;

import com.ats.financeiro.facade.MovimentoDocReceberPesquisaFacade;
import com.ats.financeiro.model.bo.DocumentoReceberBO;
import com.ats.financeiro.model.pojo.DocumentoReceber;
import com.ats.financeiro.model.pojo.filtro.MovimentoDocPagarReceberFilter;
import com.ats.framework.facade.impl.PesquisaSemLuceneFacadeImpl;

@SuppressWarnings("unchecked")
public class MovimentoDocReceberPesquisaFacadeImpl<Pojo extends DocumentoReceber, Filtro extends MovimentoDocPagarReceberFilter>
	extends PesquisaSemLuceneFacadeImpl<Pojo, Filtro>
	implements MovimentoDocReceberPesquisaFacade<Pojo, Filtro> {

	@Override
	public void exclui(Pojo pojo) {
		
		((DocumentoReceberBO<Pojo>) getBo()).exclui(pojo);
	}
	
}
