/*
 * Gives access to branches (Filial), operations and per-user table settings by delegating to
 * business objects. Those objects are looked up by bean name from the Spring BeanFactory on first
 * use and then cached in fields. setBeanFactory must run before any other call, because every
 * lookup goes through getBeanFactory, which throws ConfigurationException while the factory is
 * null. carregaFilial reloads a branch and touches its city and state so they are loaded before it
 * is returned. filialLogada reads the current branch from the access service.
 */
package com.ats.framework.service.acesso.impl;

import com.ats.basico.model.bo.FilialBO;
import com.ats.basico.model.pojo.Cidade;
import com.ats.basico.model.pojo.Filial;
import com.ats.financeiro.model.pojo.Operacao;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.bo.BO;
import com.ats.framework.model.bo.acesso.TabelaConfigBO;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.pojo.acesso.TabelaConfig;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.service.acesso.AcessoFilialService;
import com.ats.framework.service.acesso.AcessoService;

import java.util.Collection;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeansException;
import org.springframework.beans.factory.BeanFactory;
import org.springframework.beans.factory.BeanFactoryAware;

public class AcessoFilialServiceImpl implements AcessoFilialService, BeanFactoryAware {

	private static final Logger logger = LoggerFactory.getLogger( AcessoFilialServiceImpl.class );

	private FilialBO<Filial> filialBO;

	private TabelaConfigBO<TabelaConfig> tabelaConfigBO;

	private BO<Operacao> operacaoBO;

	private AcessoService<Permissao> acessoService;

	private BeanFactory beanFactory;

	/**
	 * Carrega a Filial.
	 * @param filial
	 */
	@Override
	public Filial carregaFilial(Filial filial) {
		if ( filial == null ) {
			return null;
		}
		// The argument is replaced by the reloaded entity, so a branch that no longer exists
		// yields a warning and null instead of the stale input.
		filial = getFilialBO().busca( filial );

		if ( filial == null ) {
			logger.warn( "Filial não encontrada." );
			return null;
		}

		// Força o carregamento da cidade e do estado da filial.
		if ( filial.getEndereco() != null && filial.getEndereco().getCidade() != null ) {
			Cidade cidade = filial.getEndereco().getCidade();
			// The return values are discarded; only the calls matter, making the city name and
			// state UF load. Each level is null-checked, so a branch without address, city or
			// state is returned as it is.
			cidade.getNome();
			if ( cidade.getEstado() != null ) {
				cidade.getEstado().getUf();
			}
		}

		return filial;
	}

	@Override
	public void refreshFiliais(Collection<Filial> colecao) {
		getFilialBO().refreshColecao( colecao );
	}

	/**
	 * Lista todas as filiais.
	 */
	@Override
	public Collection<Filial> listaFiliais() {
		return getFilialBO().buscaTodos();
	}

	/**
	 * Lista todas as operações.
	 */
	@Override
	public Collection<Operacao> listaOperacoes() {
		return getOperacaoBO().buscaTodos();
	}

	@Override
	public Filial filialPeloId(Long id) {
		// A null id returns null without touching the BO or the bean factory.
		return ( id == null ? null : getFilialBO().buscaPeloId( id ) );
	}

	@Override
	public Collection<String> listaCpfsCnpjsFiliais() {
		return getFilialBO().listaCpfsCnpjs();
	}

	@Override
	public void excluiConfiguracaoTabelaUsuario(Usuario usuario) {
		getTabelaConfigBO().excluiConfiguracaoTabelaUsuario( usuario );
	}

	@Override
	public Filial filialLogada() {
		return getAcessoService().getFilial();
	}

	@SuppressWarnings("unchecked")
	private FilialBO<Filial> getFilialBO() {
		if ( filialBO == null ) {
			// Fetched by name on the first call and kept afterwards. The raw cast means a bean of
			// another type fails here with ClassCastException.
			filialBO = (FilialBO) getBeanFactory().getBean( "filialBO" );
		}
		return filialBO;
	}

	@SuppressWarnings("unchecked")
	public TabelaConfigBO<TabelaConfig> getTabelaConfigBO() {
		if ( tabelaConfigBO == null ) {
			tabelaConfigBO = (TabelaConfigBO) getBeanFactory().getBean( "tabelaConfigBO" );
		}
		return tabelaConfigBO;
	}

	@SuppressWarnings("unchecked")
	public BO<Operacao> getOperacaoBO() {
		if ( operacaoBO == null ) {
			operacaoBO = (BO<Operacao>) getBeanFactory().getBean( "operacaoBO" );
		}
		return operacaoBO;
	}

	@SuppressWarnings("unchecked")
	public AcessoService<Permissao> getAcessoService() {
		if ( acessoService == null ) {
			acessoService = (AcessoService<Permissao>) getBeanFactory().getBean( "acessoService" );
		}
		return acessoService;
	}

	public BeanFactory getBeanFactory() {
		if ( beanFactory == null ) {
			// Fails with ConfigurationException rather than a NullPointerException when Spring has
			// not yet injected the factory.
			throw new ConfigurationException( "BeanFactory não informado." );
		}
		return beanFactory;
	}

	@Override
	public void setBeanFactory(BeanFactory beanFactory) throws BeansException {
		// Spring calls this because the class implements BeanFactoryAware. No beans are fetched
		// here, so every lookup stays deferred until first use.
		this.beanFactory = beanFactory;
	}

}
