package com.ats.framework.service.util;

/**
 * Um serviço para transformar um objeto em sua forma JSON, ou o inverso.
 * 
 * 
 * 
 */
public interface JSONConverterService<T> {

	/**
	 * The result type is fixed by T, unlike TypeSafeJSONConverterService, which takes a class.
	 */
	public T fromJSON(String json);

	public String toJSON(T objeto);
}
