/*
 * Describes an object of type T by number, text and Double amount, and can be serialized.
 */
package com.ats.framework.model.pojo;

import java.io.Serializable;

public interface DescricaoObjeto<T> extends Descritivel, Serializable {

	public T getObjeto();

	public String getNumero();

	/**
	 * Redeclared from Descritivel without changing its contract.
	 */
	@Override
	String getDescricao();

	public Double getValor();

}
