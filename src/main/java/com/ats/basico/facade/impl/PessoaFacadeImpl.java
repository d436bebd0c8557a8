package com.ats.basico.facade.impl;

import com.ats.basico.facade.PessoaFacade;
import com.ats.basico.model.bo.PessoaBO;
import com.ats.basico.model.bo.impl.TiposPessoa;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.basico.model.pojo.auxiliar.DadoPesquisaPessoa;
import com.ats.framework.exception.FacadeException;
import com.ats.framework.facade.impl.GenericCadastroFacade;
import com.ats.framework.model.bo.FlushingBO;

import java.util.Collection;

import org.apache.log4j.Logger;

/**
 * Implementação do facade da entidade {@link Pessoa}.
 *
 * @param <Pojo>
 */
public class PessoaFacadeImpl<Pojo extends Pessoa> extends GenericCadastroFacade<Pojo> implements PessoaFacade<Pojo> {
	private static final Logger logger = Logger.getLogger(PessoaFacadeImpl.class);
	
	/**
	 * Define o tipo da {@link Pessoa} informada, delegando ao BO.
	 */
	@SuppressWarnings("unchecked")
	public void setTipoPessoa(Pojo pojo, TiposPessoa tipo) {
		logger.debug("Entrando em PessoaFacadeImpl(pojo, tipo)");
		// Any Throwable, errors included, is rethrown as a FacadeException that carries the
		// translated messages, so callers see only that type.
		try {
			((PessoaBO)getBo()).setTipoPessoa(pojo, tipo);
		} catch (Throwable e) {
			throw new FacadeException(getTranslator().toStringArray(e), e);
		}
	}
	
	/**
	 * Descarrega as alterações pendentes antes de alterar a {@link Pessoa}.
	 */
	@Override
	public void altera(Pojo pojo) {
		((FlushingBO) getBo()).flush();
		// The flush has to come first. The configured BO must implement FlushingBO, or this fails
		// with ClassCastException before anything is saved.
		super.altera(pojo);
	}
	
	/**
	 * Retorna uma {@link Pessoa} a partir de um ID.
	 */
	@SuppressWarnings("unchecked")
	public Pojo buscaPeloID(Pojo pojo) {
		logger.debug("Entrando em buscaPeloID(" + pojo + ")");
		try {
			return (Pojo)((PessoaBO)getBo()).busca(pojo);
		} catch (Throwable e) {
			throw new FacadeException(getTranslator().toStringArray(e), e);
		}
	}
	
	/**
	 * Busca todas as pessoas.
	 */
	@Override
	public Collection<Pojo> buscaTodos() {
		// Unlike setTipoPessoa and buscaPeloID, this method and the ones below do not wrap
		// failures in FacadeException. BO exceptions reach the caller as thrown.
		return ((PessoaBO)getBo()).buscaTodos();
	}

	@SuppressWarnings("unchecked")
	@Override
	public Pojo buscaPeloCodigo(String codigo) {
		return (Pojo) ((PessoaBO)getBo()).buscaPeloCodigo(codigo);
	}

	/**
	 * Preenche algumas informações importantes de uma {@link DadoPesquisaPessoa}.
	 */
	@Override
	public void decorate(DadoPesquisaPessoa pessoa) {
		((PessoaBO<Pojo>)getBo()).decorate(pessoa);
	}
}
