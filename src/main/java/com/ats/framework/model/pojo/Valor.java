package com.ats.framework.model.pojo;

/**
 * Holds a single value of type T that can be read and replaced.
 */
public interface Valor<T> {

	public T get();

	public void set(T valor);

}
