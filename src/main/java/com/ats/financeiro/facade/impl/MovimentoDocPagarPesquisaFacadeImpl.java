/*
 * Deletes payable documents from a search screen by reloading each one by id through the BO,
 * initialising its movement collection, and passing the reloaded instance, not the argument, to
 * the BO's exclui.
 */
package com.ats.financeiro.facade.impl;

import com.ats.financeiro.facade.MovimentoDocPagarPesquisaFacade;
import com.ats.financeiro.model.bo.DocumentoPagarBO;
import com.ats.financeiro.model.pojo.DocumentoPagar;
import com.ats.financeiro.model.pojo.filtro.MovimentoDocPagarReceberFilter;
import com.ats.framework.facade.impl.PesquisaSemLuceneFacadeImpl;
import com.ats.framework.model.util.PersistentUtil;

@SuppressWarnings("unchecked")
public class MovimentoDocPagarPesquisaFacadeImpl<Pojo extends DocumentoPagar, Filtro extends MovimentoDocPagarReceberFilter>
	extends PesquisaSemLuceneFacadeImpl<Pojo, Filtro>
	implements MovimentoDocPagarPesquisaFacade<Pojo, Filtro> {

	@Override
	public void exclui(Pojo pojo) {
		
		// Only the argument's id is used; if buscaPeloId finds nothing and returns null, the next
		// line throws NullPointerException.
		DocumentoPagar dp = ((DocumentoPagarBO<DocumentoPagar>) getBo()).buscaPeloId(pojo.getId());
		PersistentUtil.inicializaColecao(dp.getMovimentoDocumento());
		((DocumentoPagarBO<DocumentoPagar>) getBo()).exclui( dp );
	}
	
}
