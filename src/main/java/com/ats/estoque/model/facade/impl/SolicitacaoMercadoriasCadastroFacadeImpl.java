/*
 * Registration facade for goods requests (SolicitacaoRemessa) that forwards two validations,
 * approved items and link to an order, to the inherited BO.
 */
package com.ats.estoque.model.facade.impl;

import com.ats.estoque.model.bo.SolicitacaoRemessaBO;
import com.ats.estoque.model.facade.SolicitacaoMercadoriasCadastroFacade;
import com.ats.estoque.model.pojo.SolicitacaoRemessa;
import com.ats.framework.facade.impl.GenericCadastroFacade;

public class SolicitacaoMercadoriasCadastroFacadeImpl<Pojo extends SolicitacaoRemessa> extends GenericCadastroFacade<Pojo> implements SolicitacaoMercadoriasCadastroFacade<Pojo> {

	@Override
	public void validaSolicitacaoItensAprovados(Pojo pojo) {
		getsSolicitacaoRemessaBO().validaSolicitacaoItensAprovados(pojo);
	}

	@Override
	public void validaSolicitacaoVinculadaAPedido(Pojo pojo) {
		getsSolicitacaoRemessaBO().validaSolicitacaoVinculadaAPedido(pojo);
	}

	/**
	 * Casts the inherited getBo() result; the configured BO must implement SolicitacaoRemessaBO or
	 * this cast throws ClassCastException when either validation runs.
	 */
	private SolicitacaoRemessaBO<SolicitacaoRemessa> getsSolicitacaoRemessaBO() {
		return (SolicitacaoRemessaBO<SolicitacaoRemessa>) getBo();
	}

}
