package com.ats.framework.util;

/**
 * Interface que define um objeto que pode gerar uma chave a partir de um outro
 * objeto
 * 
 * 
 * @param <T>
 *            Tipo do objeto a partir do qual a chave será gerada
 */
public interface SimpleKeyFactory<T> {
	/**
	 * Returns the key derived from object.
	 */
	public abstract Object newInstance(T object);
}
