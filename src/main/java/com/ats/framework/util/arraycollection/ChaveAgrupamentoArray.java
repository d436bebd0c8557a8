/*
 * Map key that compares rows only on the given key columns, so rows with equal values there share
 * one entry.
 */
package com.ats.framework.util.arraycollection;

public class ChaveAgrupamentoArray {

	private Integer[] indices;

	private Object[] campos;

	/**
	 * Cached on first use, so the key columns of the referenced row must not change afterwards.
	 */
	private Integer hash;

	/**
	 * @param indices
	 * @param campos
	 */
	public ChaveAgrupamentoArray(Integer[] indices, Object[] campos) {
		this.indices = indices;
		this.campos = campos;
	}

	/**
	 * @return the campos
	 */
	public Object[] getCampos() {
		return campos;
	}

	@Override
	public boolean equals(Object o) {
		if (o == null || o.hashCode() != this.hashCode() || !(o instanceof ChaveAgrupamentoArray)) {
			return false;
		} else {
			ChaveAgrupamentoArray chaveAgrupamentoArray = (ChaveAgrupamentoArray) o;
			for (Integer i : indices) {
				Object obj1 = campos[i];
				Object obj2 = chaveAgrupamentoArray.getCampos()[i];
				// Two nulls match; a null against a value does not.
				if (obj1 != null || obj2 != null) {
					if (obj1 == null || obj2 == null) {
						return false;
					} else {
						if (!obj1.equals(obj2)) {
							return false;
						}
					}
				}
			}
		}
		return true;
	}

	@Override
	public int hashCode() {
		if (hash == null) {
			long hash = 0;
			for (Integer i : indices) {
				Object obj = campos[i];
				if (obj != null) {
					// The hash is the sum of the key values' hash codes.
					hash += obj.hashCode();
					hash &= ~0L;
				}
			}
			this.hash = (int) hash;
		}
		return this.hash;
	}
}
