package com.ats.framework.service.template.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.service.template.TemplateFunctionManager;
import com.ats.framework.service.template.annotation.TemplateFunction;
import com.ats.framework.service.template.annotation.TemplateFunctionDefinition;
import com.ats.framework.service.util.PluggableBeanSupport;
import com.ats.framework.util.NullUtil;

import freemarker.template.TemplateMethodModel;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;

import org.apache.log4j.Logger;

/**
 * Gerenciador das funções dos templates.
 */
public class TemplateFunctionManagerImpl implements TemplateFunctionManager<Object>, PluggableBeanSupport<Object> {

	/** Logger local. */
	private final static Logger logger = Logger.getLogger(TemplateFunctionManagerImpl.class);

	// Funções carregadas até o momento.
	private Map<String, Object> funcoes;

	// Beans ainda não processados.
	private Queue<Object> beansNaoProcessados;

	/**
	 * @see com.ats.framework.service.util.FunctionManager#getFuncoes()
	 */
	@Override
	public synchronized Map<String, Object> getFuncoes() {
		if (funcoes == null) {
			funcoes = new HashMap<String, Object>();
		}

		// Pending beans are processed on every call, so a bean registered after the first call
		// appears on the next one.
		atualizaFuncoes();

		return funcoes;
	}

	/**
	 * Atualiza a lista de funções.
	 */
	protected synchronized void atualizaFuncoes() {
		if (logger.isDebugEnabled()) {
			logger.debug("Entrando em atualizaFuncoes()");
		}

		boolean atualizou = false;
		while (true) {
			if (getBeansNaoProcessados().isEmpty()) {
				break;
			}

			// The bean leaves the queue before it is processed. If processing throws, that bean is
			// not retried.
			Object o = getBeansNaoProcessados().remove();

			processaMetodosObjeto(o);

			atualizou = true;
		}

		if ((atualizou) && (logger.isDebugEnabled())) {
			logger.debug(new StringBuilder("Lista de funções gerada: ").append(funcoes).toString());
		}
	}

	/**
	 * Processa os métodos de um objeto em busca de funções para os templates.
	 */
	protected void processaMetodosObjeto(Object o) {
		Class<?> classe = o.getClass();
		TemplateFunctionDefinition definition = classe.getAnnotation(TemplateFunctionDefinition.class);

		// escopo principal
		String escopoPrincipal = "default";
		// A bean without the class annotation falls into the "default" scope, the same as the
		// annotation's own default.
		if (definition != null) {
			escopoPrincipal = definition.scope();
		}

		// getMethods returns only public methods, including inherited ones. Annotated non-public
		// methods are never registered.
		for (Method method : classe.getMethods()) {
			processaMetodoObjeto(o, escopoPrincipal, method);
		}
	}

	/**
	 * Processa um método em busca de uma função para os templates.
	 */
	protected void processaMetodoObjeto(Object objeto, String escopoPrincipal, Method method) {
		TemplateFunction function = method.getAnnotation(TemplateFunction.class);
		if (function == null) {
			return;
		}

		// escopo da função
		String escopo = escopoPrincipal;

		// nome do método
		String nome = method.getName();

		// escopo informado?
		if (!NullUtil.isEmpty(function.scope())) {
			// A non-empty scope on the method overrides the scope given on the bean.
			escopo = function.scope();
		}

		// gera um template method
		TemplateMethodModel templateMethod = new ReflectionTemplateMethodModel(objeto, method);

		// procura se está no escopo principal, caso sim, será no escopo default
		if ("default".equals(escopo)) {
			// A "default" function is registered twice: at the top level by its name and inside
			// the "default" map. For example, listaOr is reachable both as listaOr and as
			// default.listaOr.
			registraMetodo(null, nome, templateMethod);
		}

		// registra a função
		registraMetodo(escopo, nome, templateMethod);
	}

	/**
	 * Registra o método como função para templates.
	 */
	@SuppressWarnings("unchecked")
	protected void registraMetodo(String escopo, String nome, TemplateMethodModel templateMethod) {
		// nome vai para o escopo informado
		Map<String, Object> mapaEscopo = this.funcoes;
		// funcoes must already exist at this point, and getFuncoes creates it before processing.
		// Scope maps share this top-level map with functions, so a function named like a scope
		// blocks that scope.
		if (escopo != null) {
			Object o = mapaEscopo.get(escopo);
			if (o == null) {
				o = new HashMap<String, Object>();
				mapaEscopo.put(escopo, o);
			} else if (!(o instanceof Map)) {
				throw new ConfigurationException(new StringBuilder("Não é possível criar o escopo \"").append(escopo)
						.append("\"").toString());
			}
			mapaEscopo = (Map<String, Object>) o;
		}

		// verifica se já não existe
		Object existente = mapaEscopo.get(nome);
		// Registration is not idempotent. The same name in the same scope, even from the same bean
		// registered twice, fails at startup of the first lookup.
		if (existente != null) {
			throw new ConfigurationException(new StringBuilder(
					"Nome duplicado para a função de template: \"").append(escopo).append(".").append(nome).append("\" Existente:")
					.append(existente).append(" Novo:").append(templateMethod).toString());
		}

		mapaEscopo.put(nome, templateMethod);
	}

	/**
	 * @see com.ats.framework.service.util.PluggableBeanSupport#registerBean(java.lang.Object)
	 */
	@Override
	public synchronized void registerBean(Object bean) {
		getBeansNaoProcessados().add(bean);
	}

	/**
	 * @return Beans ainda não processados.
	 */
	public synchronized Queue<Object> getBeansNaoProcessados() {
		if (beansNaoProcessados == null) {
			beansNaoProcessados = new LinkedList<Object>();
		}
		return beansNaoProcessados;
	}
}
