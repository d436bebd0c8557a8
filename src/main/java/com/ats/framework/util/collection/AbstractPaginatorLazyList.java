package com.ats.framework.util.collection;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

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

	/**
	 * Com o total desconhecido (negativo), a lista acaba no primeiro índice sem elemento.
	 */
	@Override
	public boolean isEmpty() {
		return size() < 0 ? get(0) == null : size() == 0;
	}

	@Override
	public Iterator<E> iterator() {
		if (size() >= 0) {
			return super.iterator();
		}
		List<E> lista = new ArrayList<E>();
		for (E elemento; (elemento = get(lista.size())) != null;) {
			lista.add(elemento);
		}
		return lista.iterator();
	}
}
