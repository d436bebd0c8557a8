/*
 * Sends each proxied call to a real implementation object through reflection when one is set.
 * Otherwise it passes the call to the annotation interpreter. ParameterServiceFactory sets both
 * collaborators through the setters before it creates the proxy.
 */
package com.ats.framework.parameters.interceptors;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.parameters.annotations.interpreter.ParameterAnnotationInterpreter;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ParameterMethodInterceptorImpl implements ParameterInvocationHandler {

	private Object implementacao;
	private ParameterAnnotationInterpreter annotationInterpreter;
	
	public void setAnnotationInterpreter(ParameterAnnotationInterpreter annotationInterpreter) {
		this.annotationInterpreter = annotationInterpreter;
	}
	
	/**
	 * Throws only when the interpreter is actually needed, so a handler that has an implementation
	 * works without one.
	 */
	public ParameterAnnotationInterpreter getAnnotationInterpreter() {
		if(annotationInterpreter == null) {
			throw new ConfigurationException("o annotation interpreter não foi configurado corretamente");
		}
		return annotationInterpreter;
	}
	
	/**
	 * A set implementation takes precedence, and the annotations are then never consulted.
	 * Exceptions from it are unwrapped from InvocationTargetException and rethrown as thrown.
	 */
	public Object invoke(Object objeto,	Method metodo, Object[] parametros)	throws Throwable {
		Object retorno = null;
		
		if (this.implementacao != null) {
			try {
				// The call runs on the implementation rather than on the proxy, so the
				// implementation must have every proxied method or the reflective call fails.
				retorno = metodo.invoke(implementacao, parametros);
			} catch (InvocationTargetException e) {
				throw e.getCause();
			}
		} else {
			// Passes the proxy object itself, not an implementation, together with the original
			// method and arguments.
			retorno = getAnnotationInterpreter().execAnnotationsBasedMethod(objeto, metodo, parametros);
		}
		
		return retorno;
	}
	
	/**
	 * Ignores the method it is given and always returns Boolean.TRUE, since the literal true is
	 * autoboxed.
	 */
	@SuppressWarnings("unused")
	protected Object retornaValorTipo(Method metodo){
		Object retorno;
		retorno = true;
		return retorno;
	}

	public void setImplementacao(Object implementacao) {
		this.implementacao = implementacao;
	}
}
