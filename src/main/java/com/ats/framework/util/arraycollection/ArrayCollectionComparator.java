package com.ats.framework.util.arraycollection;

import java.io.Serializable;
import java.util.Comparator;

/**
 * Orders rows by several columns in the order given; a negative index -n-1 sorts column n
 * descending.
 */
public class ArrayCollectionComparator implements Comparator<Object[]>, Serializable {

	private static final long serialVersionUID = -2888888124418816097L;

	private Integer[] indices;

	/**
	 * @param indices
	 */
	public ArrayCollectionComparator(Integer[] indices) {
		this.indices = indices;
	}

	@Override
	public int compare(Object[] o1, Object[] o2) {
		for (int n : indices) {
			boolean inverte = n < 0;
			if (n < 0) {
				n = -n - 1;
			}
			int cmp = this.compareItem(o1[n], o2[n], inverte);
			if (cmp != 0) {
				return cmp;
			}
		}
		return 0;
	}

	/**
	 * @param i1
	 * @param i2
	 * @param inverte
	 * @return
	 */
	public int compareItem(Object i1, Object i2, boolean inverte) {
		// Nulls sort before any value, and that order is flipped too when inverted. Non-null
		// values must be mutually Comparable, or compareTo throws ClassCastException.
		@SuppressWarnings("unchecked")
		int retorno = 0;
		if (i1 == null && i2 == null) {
			return 0;
		} else if (i1 == null) {
			retorno = -1; // menor
		} else if (i2 == null) {
			retorno = +1; // maior
		} else {
			retorno = ((Comparable) i1).compareTo(i2);
		}

		// verifica se invertido
		if (inverte) {
			retorno = -retorno;
		}
		return retorno;
	}
}
