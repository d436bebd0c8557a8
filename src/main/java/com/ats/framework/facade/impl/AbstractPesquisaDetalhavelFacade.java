/*
 * Builds master-detail search results. listaMestre pages the masters for a filter, and
 * PaginatorUtil.transform maps each master through montaMestreDetalhe. That method pairs the
 * master with the details that listaDetalhe returns for it under the same filter.
 */
package com.ats.framework.facade.impl;

import com.ats.framework.facade.PesquisaDetalhavelFacade;
import com.ats.framework.model.pojo.MestreDetalhe;
import com.ats.framework.util.collection.Paginator;
import com.ats.framework.util.collection.PaginatorLazyList;
import com.ats.framework.util.collection.PaginatorUtil;
import com.google.common.base.Function;

public abstract class AbstractPesquisaDetalhavelFacade<Mestre, Detalhe, Filtro>
	implements PesquisaDetalhavelFacade<Mestre, Detalhe, Filtro> {

	@Override
	public Paginator<MestreDetalhe<Mestre, Detalhe>> listaDados(final Filtro filtro) {
		// filtro is final so the anonymous Guava Function can capture it, which means every master
		// is paired with details fetched under that one filter.
		return PaginatorUtil.transform(listaMestre(filtro),
		                               new Function<Mestre, MestreDetalhe<Mestre, Detalhe>>() {
				@Override
				public MestreDetalhe<Mestre, Detalhe> apply(Mestre mestre) {
					return montaMestreDetalhe(mestre, filtro);
				}
			});
	}

	protected MestreDetalhe<Mestre, Detalhe> montaMestreDetalhe(Mestre mestre, Filtro filtro) {
		MestreDetalhe<Mestre, Detalhe> mestreDetalhe;

		mestreDetalhe = new MestreDetalhe<Mestre, Detalhe>();
		mestreDetalhe.setMestre(mestre);
		// The detail Paginator is wrapped in a PaginatorLazyList to serve as the detail list; each
		// call here makes its own listaDetalhe request for this master.
		mestreDetalhe.setDetalhes(new PaginatorLazyList<Detalhe>(listaDetalhe(mestre, filtro)));
		return mestreDetalhe;
	}

	protected abstract Paginator<Mestre> listaMestre(Filtro filtro);

	protected abstract Paginator<Detalhe> listaDetalhe(Mestre mestre, Filtro filtro);

}
