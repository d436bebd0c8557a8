package com.ats.framework.util;

/**
 * Descreve um objeto.
 * 
 * @param <T> O tipo do objeto que possui a descrição.
 */
public interface Descritor<T> {

	/**
	 * Retorna a descrição do objeto.
	 * 
	 * @param objeto O objeto que deve ser descrito.
	 * @return uma {@code String} contendo a descrição do objeto.
	 */
	String descreve(T objeto);
}
