/*
 * Contract for registering interface types and for answering method calls on them from their
 * annotations.
 */
package com.ats.framework.parameters.annotations.interpreter;

import java.lang.reflect.Method;

public interface ParameterAnnotationInterpreter {
	
	Object execAnnotationsBasedMethod(Object obj, Method method, Object[] args);
	
	void addInterface(Class<?> clazz);
}
