/*
 * Pages emitted cheques that match a deposit filter and wraps each one in a deposit row that can
 * be selected. It takes the cheques from the ChequeEmitidoBO, paginates them, and transforms each
 * entry through a function that also loads the cheque's person through the PessoaBO. Both BOs are
 * setter-injected and must be set before listaDados runs, or their getters throw a
 * ConfigurationException.
 */
package com.ats.banco.facade.impl;

import com.ats.banco.model.bo.ChequeEmitidoBO;
import com.ats.banco.model.pojo.ChequeEmitido;
import com.ats.banco.model.pojo.auxiliar.DepositoChequeEmitido;
import com.ats.banco.model.pojo.filtro.DepositoChequeEmitidoFilter;
import com.ats.basico.model.bo.PessoaBO;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.facade.PesquisaPaginavelFacade;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.util.collection.Paginator;
import com.ats.framework.util.collection.PaginatorUtil;
import com.google.common.base.Function;

import java.util.Date;

public class DepositoChequeEmitidoBuscaFacadeImpl<Pojo extends DepositoChequeEmitido>
		implements PesquisaPaginavelFacade<Pojo, DepositoChequeEmitidoFilter> {

	private ChequeEmitidoBO<ChequeEmitido> chequeEmitidoBO;
	private PessoaBO<Pessoa> pessoaBO;
	
	@Override
	public Paginator<Pojo> listaDados(final DepositoChequeEmitidoFilter filtro) {
		// The whole result of buscaCheques is paginated first; the transform then maps each
		// ChequeEmitido to a Pojo row.
		return PaginatorUtil.transform(PaginatorUtil.paginate(getChequeEmitidoBO().buscaCheques(filtro)), new Function<ChequeEmitido, Pojo>() {

			@SuppressWarnings("unchecked")
			@Override
			public Pojo apply(ChequeEmitido cheque) {
				// Busca a pessoa
				PersistentUtil.inicializa(getPessoaBO().busca(PersistentUtil.deproxy(cheque.getPessoa(), Pessoa.class)));
				// Cria o Objeto deposito cheque emitido
				DepositoChequeEmitido chequeEmitido = new DepositoChequeEmitido();
				// The row keeps a reference to the cheque itself, so deposit code reads the cheque
				// back from the row.
				chequeEmitido.setCheque(cheque);
				chequeEmitido.setSelecionado(false);
				chequeEmitido.setConciliado(false);
				// Each row starts unselected and not conciliado, dated with the moment the row is
				// built.
				chequeEmitido.setDataLancamento(new Date());
				// The unchecked cast means each row is a plain DepositoChequeEmitido, whatever
				// subtype Pojo names.
				return (Pojo) chequeEmitido;
			}
			
		});
	}
	
	public ChequeEmitidoBO<ChequeEmitido> getChequeEmitidoBO() {
		if (this.chequeEmitidoBO == null) {
			throw new ConfigurationException("BO de cheque emitido não configurado.");
		}
		return this.chequeEmitidoBO;
	}

	public void setChequeEmitidoBO(ChequeEmitidoBO<ChequeEmitido> chequeEmitidoBO) {
		this.chequeEmitidoBO = chequeEmitidoBO;
	}
	
	public PessoaBO<Pessoa> getPessoaBO() {
		if (this.pessoaBO == null) {
			throw new ConfigurationException("BO de pessoa não configurado.");
		}
		return this.pessoaBO;
	}

	public void setPessoaBO(PessoaBO<Pessoa> pessoaBO) {
		this.pessoaBO = pessoaBO;
	}
	
}
