/*
 * Query counterpart of the goods-request registration facade: on top of the inherited non-Lucene
 * search it forwards the same two validations, approved items and link to an order, to the
 * inherited BO.
 */
package com.ats.estoque.model.facade.impl;

import com.ats.estoque.model.bo.SolicitacaoRemessaBO;
import com.ats.estoque.model.facade.SolicitacaoMercadoriasConsultaFacade;
import com.ats.estoque.model.pojo.SolicitacaoRemessa;
import com.ats.estoque.model.pojo.filtro.SolicitacaoMercadoriaFilter;
import com.ats.framework.facade.impl.PesquisaSemLuceneFacadeImpl;

public class SolicitacaoMercadoriasConsultaFacadeImpl<Pojo extends SolicitacaoRemessa, Filtro extends SolicitacaoMercadoriaFilter> extends PesquisaSemLuceneFacadeImpl<Pojo, Filtro>
		implements SolicitacaoMercadoriasConsultaFacade<Pojo, Filtro> {

	@Override
	public void validaSolicitacaoItensAprovados(Pojo pojo) {
		getsSolicitacaoRemessaBO().validaSolicitacaoItensAprovados(pojo);
	}

	@Override
	public void validaSolicitacaoVinculadaAPedido(Pojo pojo) {
		getsSolicitacaoRemessaBO().validaSolicitacaoVinculadaAPedido(pojo);
	}

	/**
	 * The BO set in the superclass must implement SolicitacaoRemessaBO; otherwise this cast throws
	 * ClassCastException.
	 */
	private SolicitacaoRemessaBO<SolicitacaoRemessa> getsSolicitacaoRemessaBO() {
		return (SolicitacaoRemessaBO<SolicitacaoRemessa>) getBo();
	}

}
