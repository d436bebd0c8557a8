/*
 * Uses the value of one bean property as the key. The getter is looked up once through Spring
 * BeanUtils in the constructor, and each newInstance call invokes it by reflection. An unknown
 * property fails at construction with InvalidPropertyException.
 */
package com.ats.framework.util;

import java.beans.PropertyDescriptor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.InvalidPropertyException;

public class SinglePropertyKeyFactory<T> implements SimpleKeyFactory<T> {
	private final Method metodo;

	public SinglePropertyKeyFactory(Class<T> classeValor, String propriedade) {
		PropertyDescriptor descriptor = BeanUtils.getPropertyDescriptor(classeValor, propriedade);
		if(descriptor == null)
			throw new InvalidPropertyException(classeValor, propriedade, "Propriedade não encontrada.");
		metodo = descriptor.getReadMethod();
	}

	/**
	 * @see com.ats.framework.util.SimpleKeyFactory#newInstance(java.lang.Object)
	 */
	@Override
	public Object newInstance(T t) {
		try {
			// Reflection errors are wrapped in a RuntimeException. An exception thrown by the
			// getter itself reaches the caller as an InvocationTargetException cause.
			return metodo.invoke(t);
		} catch (IllegalArgumentException e) {
			throw new RuntimeException("Erro ao ler a propriedade.", e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException("Erro ao ler a propriedade.", e);
		} catch (InvocationTargetException e) {
			throw new RuntimeException("Erro ao ler a propriedade.", e);
		}
	}

}
