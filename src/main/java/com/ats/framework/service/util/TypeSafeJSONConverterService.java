/*
 * Converts objects to and from JSON, given the concrete class explicitly.
 */
package com.ats.framework.service.util;

public interface TypeSafeJSONConverterService<T> {

	public T fromJSON(String json, Class<? extends T> classe);

	public String toJSON(T objeto, Class<? extends T> classe);
}
