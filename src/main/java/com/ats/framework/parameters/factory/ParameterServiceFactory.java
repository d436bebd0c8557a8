/*
 * Spring FactoryBean that publishes a CGLIB proxy of the first registered interface.
 * setProxyInterfaces hands every listed interface to the annotation interpreter as it is added, so
 * the interpreter must be set before it. getObject then configures the injected invocation handler
 * with the optional implementation and the interpreter, and passes that handler to Enhancer. From
 * then on, every call on the proxy goes to the handler.
 */
package com.ats.framework.parameters.factory;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.parameters.annotations.interpreter.ParameterAnnotationInterpreter;
import com.ats.framework.parameters.interceptors.ParameterInvocationHandler;

import java.text.MessageFormat;
import java.util.ArrayList;

import net.sf.cglib.proxy.Enhancer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.FactoryBean;

public class ParameterServiceFactory implements FactoryBean {

	private static final Logger logger = LoggerFactory.getLogger(ParameterServiceFactory.class);
	
	/**
	 * Only the first entry is used as the proxied and reported type, but every entry is still
	 * registered with the interpreter.
	 */
	private ArrayList<Class> interfaces = new ArrayList<Class>();
	private Object implementacao = null;
	private Object proxy = null;
	
	private ParameterInvocationHandler invocationHandler;
	private ParameterAnnotationInterpreter annotationInterpreter;
	
	public ParameterAnnotationInterpreter getAnnotationInterpreter() {
		if(annotationInterpreter == null) {
			throw new ConfigurationException("O interpretador de anotações não foi configurado corretamente");
		}
		return annotationInterpreter;
	}
	
	public void setAnnotationInterpreter(ParameterAnnotationInterpreter annotationInterpreter) {
		this.annotationInterpreter = annotationInterpreter;
	}

	public ParameterInvocationHandler getInvocationHandler() {
		if(invocationHandler == null) {
			throw new ConfigurationException("O InvocationHandler não foi configurado corretamente no serviço de parâmetros");
		}
		return invocationHandler;
	}
	
	public void setInvocationHandler(ParameterInvocationHandler invocationHandler) {
		this.invocationHandler = invocationHandler;
	}

	/**
	 * A null array fails at once, while an empty one is accepted and leaves no interface to proxy.
	 * Any RuntimeException, including the one for a missing interpreter, is logged and rethrown as
	 * a ConfigurationException naming the class being added. Classes added before the failure
	 * remain in the list.
	 */
	public void setProxyInterfaces(Class[] classes) {
		if (classes == null) {
			throw new ConfigurationException("Você deve especificar pelo menos uma interface a ser proxiada");
		}

		Class<?> classeAtual = null;
		try {
			for (int i = 0; i < classes.length; i++) {
				classeAtual = classes[i];
				interfaces.add(classes[i]);
				getAnnotationInterpreter().addInterface(classes[i]);
			}
		} catch (RuntimeException e) {
			logger.error(MessageFormat.format("Erro ao adicionar {0} ao proxy.", classeAtual), e);
			throw new ConfigurationException(MessageFormat.format("Erro ao adicionar {0} ao proxy.", classeAtual));
		}
	}

	public void setImplementacao(Object implementacao) {
		this.implementacao = implementacao;
	}

	public Object getImplementacao(){
		return implementacao;
	}

	/**
	 * Returns null when no interface has been registered. The same value also serves
	 * getObjectType.
	 */
	protected Class getInterface() {
		if (interfaces.isEmpty()) {
			return null;
		} else {
			// pega apenas a primeira
			return interfaces.iterator().next();
		}
	}

	/**
	 * Reuses the one injected handler instance and overwrites its implementation and interpreter
	 * each time it is called.
	 */
	protected ParameterInvocationHandler getAspecto(){
		ParameterInvocationHandler aspecto = getInvocationHandler();
		aspecto.setImplementacao(getImplementacao());
		aspecto.setAnnotationInterpreter(getAnnotationInterpreter());
		return  aspecto;
	}

	/**
	 * Enhancer.create builds a proxy of the interface whose method calls are all sent to the
	 * handler returned by getAspecto.
	 */
	public Object getObject() {
		proxy = Enhancer.create(getInterface(),getAspecto());
		return proxy;
	}

	public Class getObjectType() {
		return getInterface();
	}

	public boolean isSingleton() {
		return true;
	}
}
