package com.ats.framework.util.arraycollection;

import com.ats.framework.util.NullUtil;

import java.util.Arrays;
import java.util.Collection;

/**
 * Map key built from a collection's elements. By default the elements are sorted, so the same
 * elements in any order give equal keys.
 */
public class ChaveAgrupamentoColecao<E> {

	private Object[] colecao;

	private Integer hash;

	/**
	 * @param colecao
	 */
	public ChaveAgrupamentoColecao(Collection<E> colecao) {
		this(colecao, true);
	}

	/**
	 * @param colecao
	 * @param ordenar
	 */
	public ChaveAgrupamentoColecao(Collection<E> colecao, boolean ordenar) {
		// verifica se colecao existente
		if (colecao != null) {
			// monta array e (opcional) ordena
			this.colecao = colecao.toArray();
			if (ordenar) {
				// Elements must be mutually Comparable and non-null, or the sort throws.
				Arrays.sort(this.colecao);
			}
		} else {
			// A null collection is treated as empty, so it equals a key built from an empty
			// collection.
			this.colecao = new Object[0];
		}
	}

	/**
	 * <p>
	 * Colecao utilizada
	 * </p>
	 * 
	 * @return retorna colecao utilizada
	 */
	public Object[] getColecao() {
		return colecao;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode() {
		// The cached sum is order-independent, consistent with the order-sensitive deepEquals:
		// equal arrays always hash alike.
		if (hash == null) {
			// H(n) = H(n-1) + hashCode
			long hash = 0;
			if (!NullUtil.isEmpty(colecao)) {
				for (Object o : colecao) {
					if (o != null) {
						hash += o.hashCode();
						hash &= ~0L;
					}
				}
			}
			this.hash = (int) hash;
		}
		return this.hash;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object o) {
		if (o != null && o instanceof ChaveAgrupamentoColecao) {
			@SuppressWarnings("unchecked")
			ChaveAgrupamentoColecao<E> chave = (ChaveAgrupamentoColecao<E>) o;
			return Arrays.deepEquals(this.colecao, chave.getColecao());
		} else
			return false;
	}

}
