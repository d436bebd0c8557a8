package com.ats.framework.model.bo.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.bo.BO;
import com.ats.framework.model.pojo.ChaveValor;
import com.ats.framework.model.pojo.Persistent;
import com.ats.framework.model.pojo.UltimaModificacao;
import com.ats.framework.service.util.ServiceFactory;

import java.util.Collection;

/**
 * Implementação de BO que delega a execução para um BO específico, de acordo com um objeto que 
 * será passado no início da chamada.
 * 
 * @param <Pojo> classe do pojo que será passado de parâmetro para indicar o BO a ser chamado.
 * @param <B> classe do BO retornado.
 */
public class DelegatingBO<Pojo extends Persistent, B extends BO<Pojo>> implements BO<Pojo> {
	/** Versão serializada da classe. */
	private static final long serialVersionUID = 7086263382651029903L;

	/** Serviço que irá retornar o BO de acordo com o pojo passado. */
	private ServiceFactory<Pojo, B> servico;

	/** {@inheritDoc} */
	@Override
	public void altera(final Pojo pojo) {
		// Each call picks the target BO from the pojo itself, so different pojo classes can reach
		// different BOs.
		getBO(pojo).altera(pojo);
	}

	/** {@inheritDoc} */
	@Override
	public Pojo busca(final Pojo pojo) {
		return getBO(pojo).busca(pojo);
	}

	/** {@inheritDoc} */
	@Override
	public Pojo buscaPeloId(final Long id) {
		// No pojo is available here, so selection runs with null; the factory must resolve a BO
		// for a null pojo.
		return getBO((Pojo)null).buscaPeloId(id);
	}
	
	@Override
	public Pojo recarrega(final Pojo pojo) {
		return getBO(pojo).recarrega(pojo);
	}

	/** {@inheritDoc} */
	@Override
	public Collection<Pojo> buscaPorExemplo(final Pojo pojo) {
		return getBO(pojo).buscaPorExemplo(pojo);
	}

	/** {@inheritDoc} */
	@Override
	public Collection<Pojo> buscaTodos() {
		return getBO((Pojo)null).buscaTodos();
	}

	/** {@inheritDoc} */
	@Override
	public Collection<Pojo> buscaTodos(int inicial, int maximo) {
		return getBO((Pojo)null).buscaTodos(inicial, maximo);
	}
	
	/** {@inheritDoc} */
	@SuppressWarnings("unchecked")
	@Override
	public void desanexa(final Object pojo) {
		// The cast is unchecked under erasure; whatever object is passed reaches the factory as
		// is.
		getBO((Pojo)pojo).desanexa(pojo);
	}

	/** {@inheritDoc} */
	@Override
	public boolean exclui(final Pojo pojo) {
		return getBO(pojo).exclui(pojo);
	}

	/** {@inheritDoc} */
	@Override
	public void inclui(final Pojo pojo) {
		getBO(pojo).inclui(pojo);
	}

	/** {@inheritDoc} */
	@Override
	public void inicializaPropriedade(final Pojo pojo, final String nomePropriedade) {
		getBO(pojo).inicializaPropriedade(pojo, nomePropriedade);
	}

	/** {@inheritDoc} */
	@Override
	public Pojo limpa(final Pojo pojo) {
		return getBO(pojo).limpa(pojo);
	}

	/** {@inheritDoc} */
	@Override
	public Pojo lookupPorChave(final String chave) {
		return getBO((Pojo)null).lookupPorChave(chave);
	}

	/** {@inheritDoc} */
	@Override
	public Collection<Pojo> lookupPorValor(final String valor) {
		return getBO((Pojo)null).lookupPorValor(valor);
	}

	/** {@inheritDoc} */
	@Override
	public Pojo preencheDefaults(final Pojo pojo) {
		return getBO(pojo).preencheDefaults(pojo);
	}

	/** {@inheritDoc} */
	@Override
	public void refreshColecao(final Collection<Pojo> colecao) {
		getBO((Pojo)null).refreshColecao(colecao);
	}

	/** {@inheritDoc} */
	@Override
	public boolean valida(final Pojo pojo) {
		return getBO(pojo).valida(pojo);
	}

	/** {@inheritDoc} */
	@Override
	public Collection<ChaveValor> listaChaveValor() {
		return getBO((Pojo)null).listaChaveValor();
	}

	/** {@inheritDoc} */
	@Override
	public ChaveValor chaveValor(final Pojo pojo) {
		if (pojo == null) {
			// A null pojo yields null without consulting any BO.
			return null;
		}
		return getBO(pojo).chaveValor(pojo);
	}

	/** {@inheritDoc} */
	@Override
	public UltimaModificacao checaUltimaModificacao(final UltimaModificacao ultima) {
		return getBO((Pojo)null).checaUltimaModificacao(ultima);
	}

	/** {@inheritDoc} */
	@Override
	public <T> T deproxy(final Object maybeProxy, final Class<T> baseClass) {
		return getBO((Pojo)null).deproxy(maybeProxy, baseClass);
	}

	/** {@inheritDoc} */
	@Override
	public boolean existe(final Pojo pojo) {
		return getBO(pojo).existe(pojo);
	}

	/**
	 * Retorna do BO a quantidade de registros.
	 * 
	 * @return número de registros.
	 */
	@Override
	public int quantidadeRegistros() {
		return getBO((Pojo)null).quantidadeRegistros();
	}
	
	/**
	 * Retorna BO para o pojo informado.
	 * 
	 * @param pojo o pojo informado para retorno do BO.
	 * @return o BO selecionado.
	 */
	@SuppressWarnings("unchecked")
	protected B getBO(final Pojo pojo) {
		// Remove o proxy do pojo antes de selecionar o BO responsável.
		final Pojo semProxy = (Pojo)getServico().getResponsavel((Pojo)null).deproxy(pojo, Persistent.class);
		// The factory is asked twice per call: first with null, for a BO that can deproxy, then
		// with the unwrapped pojo, so selection sees the real class rather than a proxy.
		return getServico().getResponsavel(semProxy);
	}

	// GETTERS AND SETTERS

	/**
	 * Retorna o serviço de seleção de BOs.
	 * 
	 * @return o servico
	 */
	public ServiceFactory<Pojo, B> getServico() {
		// Every method reaches this through getBO, so a missing factory fails with
		// ConfigurationException instead of a NullPointerException.
		if (servico == null) {
			throw new ConfigurationException("Serviço de seleção de BO não configurado.");
		}
		return servico;
	}

	/**
	 * Configura o serviço de seleção de BOs.
	 * 
	 * @param servico o servico to set
	 */
	public void setServico(final ServiceFactory<Pojo, B> servico) {
		this.servico = servico;
	}

}
