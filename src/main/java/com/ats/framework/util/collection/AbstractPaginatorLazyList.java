package com.ats.framework.util.collection;

import java.util.AbstractList;

/**
 * Base das listas de paginação tardia: os elementos vêm página a página do {@link Paginator}. O
 * tamanho é pedido ao paginador uma só vez.
 * 
 * @param <E>
 *            Tipo dos elementos.
 */
public abstract class AbstractPaginatorLazyList<E> extends AbstractList<E> {

	protected final Paginator<E>	paginator;

	private Integer					tamanho;

	public AbstractPaginatorLazyList(Paginator<E> paginator) {
		this.paginator = paginator;
	}

	/**
	 * O total informado pelo paginador; negativo quando desconhecido.
	 */
	@Override
	public int size() {
		if (tamanho == null) {
			tamanho = paginator.size();
		}
		return tamanho;
	}
}
