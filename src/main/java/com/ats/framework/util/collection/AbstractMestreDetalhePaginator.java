/*
 * Turns a paginated source of master records into pages of MestreDetalhe pairs. Subclasses supply
 * the master page, the master count and a detail paginator for each master. page wraps each master
 * only as the returned iterator is consumed, since Iterators.transform is lazy. The same filter
 * goes to the master query and to every detail paginator.
 */
package com.ats.framework.util.collection;

import com.ats.framework.model.pojo.MestreDetalhe;
import com.google.common.base.Function;
import com.google.common.collect.Iterators;

import java.util.Iterator;

public abstract class AbstractMestreDetalhePaginator<Filtro, Mestre, Detalhe> implements
FilteredPaginator<Filtro, MestreDetalhe<Mestre, Detalhe>>
{
	@Override
	public Iterator<MestreDetalhe<Mestre, Detalhe>> page(final Filtro filtro, int posicaoInicial,
		int tamanhoPagina)
	{
		return Iterators.transform(paginaMestre(filtro, posicaoInicial, tamanhoPagina),
			new Function<Mestre, MestreDetalhe<Mestre, Detalhe>>()
			{	
				@Override
				public MestreDetalhe<Mestre, Detalhe> apply(Mestre mestre)
				{
					MestreDetalhe<Mestre, Detalhe> md = new MestreDetalhe<Mestre, Detalhe>();
					md.setMestre(mestre);
					// Each master gets its own detail list, built from a paginator for that master
					// and the filter captured from page.
					md.setDetalhes(new PaginatorLazyList<Detalhe>(paginadorDetalhe(mestre, filtro)));
					return md;
				}
			});
	}

	@Override
	public int size(Filtro filtro)
	{
		// Counts masters only, so details never affect the paging size.
		return tamanhoMestre(filtro);
	}

	public abstract Iterator<Mestre> paginaMestre(Filtro filtro, int posicaoInicial,
		int tamanhoPagina);

	public abstract int tamanhoMestre(Filtro filtro);

	public abstract Paginator<Detalhe> paginadorDetalhe(Mestre mestre, Filtro filtro);
}
