/*
 * Paged search over received cheques. Before the inherited search runs, it fills the filter's bank
 * name from its bank code through the ChequeRecebidoBO, or clears the name when no code is given.
 * It also passes the BO's check of whether a cheque's situation has changed on to callers.
 */
package com.ats.banco.facade.impl;

import com.ats.banco.facade.ChequeRecebidoPesquisaFacade;
import com.ats.banco.model.bo.ChequeRecebidoBO;
import com.ats.banco.model.pojo.ChequeRecebido;
import com.ats.banco.model.pojo.filtro.ChequeRecebidoFilter;
import com.ats.framework.facade.impl.PesquisaSemLuceneFacadeImpl;
import com.ats.framework.util.collection.Paginator;

@SuppressWarnings({"rawtypes"})
public class ChequeRecebidoPesquisaFacadeImpl<Pojo extends ChequeRecebido, Filtro extends ChequeRecebidoFilter>
	extends PesquisaSemLuceneFacadeImpl<Pojo, Filtro>
	implements ChequeRecebidoPesquisaFacade<Pojo, Filtro> {

	private static final long serialVersionUID = -4295625694072725329L;

	@SuppressWarnings({"unchecked"})
	private ChequeRecebidoBO<ChequeRecebido> getChequeRecebidoBO() {
		return (ChequeRecebidoBO<ChequeRecebido>) getBo();
	}
	
	@Override
	public Paginator<Pojo> listaDados(final Filtro filtro) {
		// A null filter skips the name lookup and goes to the inherited search unchanged.
		// Otherwise the name is set or cleared on every call, so it always matches the current
		// bank code.
		if (filtro != null) {
			// Se houver código do banco
			if (filtro.getBanco() != null) {
				// Busca o Banco pelo Código
				filtro.setNomeBanco(getChequeRecebidoBO().buscaBancoPeloCodigo(filtro.getBanco()));
			// Se não houver código do banco
			} else {
				// Limpa propriedade do nome do banco
				filtro.setNomeBanco(null);
			}
		}
		return super.listaDados(filtro);
	}

	@Override
	public boolean verificaSituacaoCheque(final Pojo pojo) {
		return getChequeRecebidoBO().verificaSituacaoCheque(pojo);
	}

}
