package com.ats.framework.service.util.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.service.util.ServiceFactory;

import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Implementação de {@link ServiceFactory} que toma como base uma lista de
 * serviços identificados por nome e procura o serviço responsável de acordo com
 * a super classe e com as interfaces do objeto. Essa implementação memoriza os
 * resultados para melhorar sua eficiência. Quando não for localizado um serviço
 * responsável, retornará o busca um serviço default.
 * 
 * @param <Sujeito>
 *            Tipo para o qual o responsável deve ser definido
 * @param <Serv>
 *            Tipo do service que vai ser responsável
 */
public class ServiceFactoryImpl<Sujeito, Serv> implements ServiceFactory<Sujeito, Serv> {

	private static final long serialVersionUID = -8509935486039138061L;

	private static final Logger logger = Logger.getLogger(ServiceFactoryImpl.class);

	/**
	 * Mapa de serviços por nomes completos, com chave default ("default") e
	 * nula ("null").
	 */
	private Map<String, Serv> servicos;

	/**
	 * Mapa de classes.
	 */
	private Map<Class<?>, Serv> mapaClasses;

	@Override
	public Serv getResponsavel(Sujeito sujeito) {
		logger.debug("Entrando em getResponsavel(" + sujeito + ")");
		Class<?> classe = null;
		if (sujeito != null) {
			classe = sujeito.getClass();
		}
		// A null subject looks up the null key, which HashMap accepts.
		Serv servico = getMapaClasses().get(classe);
		if (servico != null) {
			logger.debug("Responsável: " + servico);
			return servico;
		}
		// A null result is stored too, but get then returns null again, so misses are searched on
		// every call.
		servico = buscaServico(classe);
		getMapaClasses().put(classe, servico);
		logger.debug("Responsável: " + servico);
		return servico;
	}

	/**
	 * Busca o serviço responsável para uma classe, que pode ser o serviço da
	 * classe ou, caso contrário, de uma das interfaces. Sendo um sujeito nulo,
	 * retorna o serviço com chave "null", quando não localizado um responsável,
	 * aciona o serviço "default".
	 * 
	 * @param classe
	 *            uma classe
	 * @return o Serviço mais próximo
	 */
	protected Serv buscaServico(Class<?> classe) {
		logger.debug("Entrando em buscaServico(" + classe + ")");
		Serv servico = null;
		if (classe != null) {
			// Superclasses come before interfaces, up to Object. A "java.lang.Object" or "Object"
			// key therefore catches every non-null subject before any interface is tried.
			for (Class<?> c = classe; c != null; c = c.getSuperclass()) {
				servico = buscaServicoEspecifico(c);
				if (servico != null) {
					return servico;
				}
			}
			// Only interfaces declared directly by the class itself are checked. Those of
			// superclasses and super-interfaces are not.
			for (Class<?> interf : classe.getInterfaces()) {
				servico = buscaServicoEspecifico(interf);
				if (servico != null) {
					return servico;
				}
			}
		} else {
			// caso o sujeito seja nulo, procura o serviço relacionado a null
			servico = getServicos().get("null");
		}
		// Also reached for a null subject when no "null" key exists.
		if (servico == null) {
			servico = getServicos().get("default");
		}
		return servico;
	}

	/**
	 * Busca um serviço específico para determinada classe, pelo nome completo
	 * ou nome simples, sendo que o primeiro casamento vale.
	 * 
	 * @param classe
	 *            uma classe
	 * @return o Serviço mais específico
	 */
	protected Serv buscaServicoEspecifico(Class<?> classe) {
		String nomeCompleto = classe.getName();
		String nomeAbreviado = classe.getSimpleName();
		// The full name is tried before the simple name, since simple names can repeat across
		// packages. For a nested class, getName is "a.B$C" and the simple name is "C".
		Serv servico = getServicos().get(nomeCompleto);
		if (servico == null) {
			servico = getServicos().get(nomeAbreviado);
		}
		return servico;
	}

	/**
	 * @return o mapaClasses
	 */
	protected Map<Class<?>, Serv> getMapaClasses() {
		if (mapaClasses == null) {
			mapaClasses = new HashMap<Class<?>, Serv>();
		}
		return mapaClasses;
	}

	/**
	 * @return o servicos
	 */
	public Map<String, Serv> getServicos() {
		// Fails fast instead of returning null when the map was never injected.
		if (servicos == null) {
			throw new ConfigurationException("Serviços a gerenciar não informados.");
		}
		return servicos;
	}

	/**
	 * @param servicos
	 *            o servicos a ser configurado
	 */
	public void setServicos(Map<String, Serv> servicos) {
		this.servicos = servicos;
	}

}
