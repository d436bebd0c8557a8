/*
 * Exposes a key of type C paired with a value of type V.
 */
package com.ats.framework.model.pojo;

public interface ChaveValor<C, V> {

	public C getChave();

	public V getValor();

}
