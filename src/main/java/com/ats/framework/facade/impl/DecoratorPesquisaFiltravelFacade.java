/*
 * Wraps a delegate search facade and converts each Pojo it returns into a Decorator built by the
 * DecoratorFactory. Callers search with the same Filter but receive wrapped objects. Filter
 * defaults are passed to the delegate unchanged. Both collaborators are injected through setters
 * and checked on each access, so they must be set before use.
 */
package com.ats.framework.facade.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.facade.PesquisaFiltravelFacade;
import com.ats.framework.model.pojo.Filter;
import com.ats.framework.model.pojo.Wrapper;
import com.ats.framework.service.util.decorator.DecoratorFactory;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;

import org.apache.log4j.Logger;

/**
 * Fachada que encapsula a implementação de outro Facade, sendo responsável por
 * fazer decoração sobre o Pojo pesquisado.
 * 
 * @param <Pojo>
 *            Pojo que será pesquisado
 * @param <Facade>
 *            Fachada que realmente faz a operação
 * 
 */
public class DecoratorPesquisaFiltravelFacade<Pojo extends Serializable, Filtro extends Filter, Facade extends PesquisaFiltravelFacade<Pojo, Filter>, Decorator extends Wrapper<Pojo>>
		implements PesquisaFiltravelFacade<Decorator, Filter> {
	

	private static final long serialVersionUID = -8615936524974119466L;

	private static final Logger logger = Logger.getLogger(DecoratorPesquisaFiltravelFacade.class);
	
	/**
	 * Delegate that performs the actual search and filter-default work; listaDados decorates its
	 * results.
	 */
	private Facade facade;
	
	private DecoratorFactory<Pojo, Decorator> decoratorFactory;


	
	@Override
	public Collection<Decorator> listaDados(Filter filtro) {
		if (logger.isDebugEnabled()) logger.debug(new StringBuilder("Entrando em listaDados(").append(filtro).append(")").toString());
		// A new ArrayList is filled in the delegate's iteration order with one decorated object
		// per pojo. An empty delegate result yields an empty list, not null.
		Collection<Decorator> retorno = new ArrayList<Decorator>();
		for(Pojo pojo : this.getFacade().listaDados(filtro)) {
			// getDecoratorFactory is called once per element, so a missing factory only fails when
			// the delegate returns at least one result.
			retorno.add(this.getDecoratorFactory().decora(pojo));
		}
		return retorno;
	}
	
	@Override
	public void preencheDefaultsFiltro(Filter filtro) {
		if (logger.isDebugEnabled()) logger.debug(new StringBuilder("Entrando em preencheDefaultsFiltro(").append(filtro).append(")").toString());
		this.getFacade().preencheDefaultsFiltro(filtro);
	}
	
	public Facade getFacade() {
		if (facade == null) throw new ConfigurationException("Fachada delegada não informada. Se deixada configurada de forma errada, não dará em nada.");
		return facade;
	}

	public void setFacade(Facade facade) {
		this.facade = facade;
	}
	
	public DecoratorFactory<Pojo, Decorator> getDecoratorFactory() {
		if (decoratorFactory == null) throw new ConfigurationException("DecoratorFactory não informado.");
		return decoratorFactory;
	}
	
	public void setDecoratorFactory(DecoratorFactory<Pojo, Decorator> decoratorFactory) {
		this.decoratorFactory = decoratorFactory;
	}
}
