package com.ats.framework.service.template.impl;

import freemarker.template.TemplateMethodModel;
import freemarker.template.TemplateModelException;

import java.lang.reflect.Method;
import java.util.List;

/**
 * Invoca um método usando reflection.
 */
@SuppressWarnings({ "rawtypes" })
public class ReflectionTemplateMethodModel implements TemplateMethodModel {

	// instância alvo
	private Object target;

	// método a ser invocado
	private Method method;

	/**
	 * Construtor.
	 * 
	 * @param target
	 *            Instância alvo.
	 * @param method
	 *            Método a ser invocado.
	 */
	public ReflectionTemplateMethodModel(Object target, Method method) {
		this.target = target;
		this.method = method;
	}

	/**
	 * Executa o método alvo.
	 * 
	 * @see freemarker.template.TemplateMethodModel#exec(java.util.List)
	 */
	@Override
	public Object exec(List args) throws TemplateModelException {
		try {
			// FreeMarker passes each argument as a String, so the target method must take exactly
			// that many String parameters. Any mismatch fails here. The return value goes to the
			// template unchanged.
			return method.invoke(target, args.toArray());
		} catch (Exception e) {
			// All reflection failures are rethrown as TemplateModelException, including exceptions
			// raised by the invoked method itself.
			throw new TemplateModelException(e.getMessage(), e);
		}
	}

	/**
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append(getClass().getName());
		sb.append(" Alvo:").append(target);
		sb.append(" Metodo:").append(method);
		return sb.toString();
	}

}
