/*
 * Keeps the default country, a default state for each country, and default cities for each country
 * and each state, all as parameters. A key is a fixed prefix plus, except for the country, the id
 * of the country or state the default belongs to. Setters store the entity with
 * getBo().setParametro. Getters read it back with getParametroPersistent, passing the entity class
 * and the matching BO. So the city, state and country BOs must be injected before any getter runs,
 * or a ConfigurationException is thrown. Setters never touch these BOs.
 */
package com.ats.basico.config.impl;

import com.ats.basico.config.EnderecoConfigurationService;
import com.ats.basico.model.pojo.Cidade;
import com.ats.basico.model.pojo.Estado;
import com.ats.basico.model.pojo.Pais;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.bo.BO;
import com.ats.framework.service.config.impl.AbstractConfigurationService;

/**
 * Implementações das configurações de endereço gerais.
 */
public class EnderecoConfigurationServiceImpl extends AbstractConfigurationService implements EnderecoConfigurationService {

	private static final long serialVersionUID = 1365750930699596526L;
	private static final String PREFIXO_CHAVE = "ender.";

	/**
	 * Keys are built by concatenation. For a country with id 5, its default state is stored under
	 * "ender.estado.padrao.5" and its default city under "ender.cidade.pdr.pais.5". For a state
	 * with id 7, its default city is under "ender.cidade.pdr.uf.7".
	 */
	private static final String PREFIXO_CHAVE_PAIS = PREFIXO_CHAVE + "pais.";
	private static final String PREFIXO_CHAVE_ESTADO = PREFIXO_CHAVE + "estado.";
	private static final String PREFIXO_CHAVE_CIDADE = PREFIXO_CHAVE + "cidade.";
	private static final String CHAVE_PAIS_PADRAO = PREFIXO_CHAVE_PAIS + "padrao";
	private static final String PREFIXO_CHAVE_ESTADO_PADRAO = PREFIXO_CHAVE_ESTADO + "padrao.";
	private static final String PREFIXO_CHAVE_CIDADE_PADRAO = PREFIXO_CHAVE_CIDADE + "pdr.";
	private static final String PREFIXO_CHAVE_CIDADE_PADRAO_PAIS = PREFIXO_CHAVE_CIDADE_PADRAO + "pais.";
	private static final String PREFIXO_CHAVE_CIDADE_PADRAO_ESTADO = PREFIXO_CHAVE_CIDADE_PADRAO + "uf.";

	private BO<Cidade> cidadeBO;
	private BO<Estado> estadoBO;
	private BO<Pais> paisBO;

	/**
	 * Método construtor
	 */
	public EnderecoConfigurationServiceImpl() {
		super();
	}

	@Override
	public Cidade getCidadePadrao(Pais pais) {
		// pais must not be null, since getId() is called on it. getCidadeBO() is evaluated before
		// the lookup, so a missing city BO fails here even when no parameter is stored.
		return getBo().getParametroPersistent(PREFIXO_CHAVE_CIDADE_PADRAO_PAIS + pais.getId(), Cidade.class, getCidadeBO());
	}

	@Override
	public void setCidadePadrao(Pais pais, Cidade cidade) {
		getBo().setParametro(PREFIXO_CHAVE_CIDADE_PADRAO_PAIS + pais.getId(), cidade);
	}

	@Override
	public Cidade getCidadePadrao(Estado uf) {
		// Uses the "uf." key branch, so a state's default city is stored apart from its country's
		// default city. Setting one never changes the other.
		return getBo().getParametroPersistent(PREFIXO_CHAVE_CIDADE_PADRAO_ESTADO + uf.getId(), Cidade.class, getCidadeBO());
	}

	@Override
	public void setCidadePadrao(Estado uf, Cidade cidade) {
		getBo().setParametro(PREFIXO_CHAVE_CIDADE_PADRAO_ESTADO + uf.getId(), cidade);
	}

	@Override
	public Estado getEstadoPadrao(Pais pais) {
		return getBo().getParametroPersistent(PREFIXO_CHAVE_ESTADO_PADRAO + pais.getId(), Estado.class, getEstadoBO());
	}

	@Override
	public void setEstadoPadrao(Pais pais, Estado uf) {
		getBo().setParametro(PREFIXO_CHAVE_ESTADO_PADRAO + pais.getId(), uf);
	}

	@Override
	public Pais getPaisPadrao() {
		// The default country is a single key with no id suffix, so there is only one value for
		// the whole configuration.
		return getBo().getParametroPersistent(CHAVE_PAIS_PADRAO, Pais.class, getPaisBO());
	}

	@Override
	public void setPaisPadrao(Pais pais) {
		getBo().setParametro(CHAVE_PAIS_PADRAO, pais);
	}

	/**
	 * @return Retorna o valor de cidadeBO.
	 */
	public BO<Cidade> getCidadeBO() {
		// Fails at once with a clear message instead of passing a null BO on to the parameter
		// lookup.
		if (this.cidadeBO == null) {
			throw new ConfigurationException("BO de cidades não configurado.");
		}
		return this.cidadeBO;
	}

	/**
	 * @param cidadeBO Atribui a propriedade cidadeBO
	 */
	public void setCidadeBO(BO<Cidade> cidadeBO) {
		this.cidadeBO = cidadeBO;
	}

	/**
	 * @return Retorna o valor de estadoBO.
	 */
	public BO<Estado> getEstadoBO() {
		if (this.estadoBO == null) {
			throw new ConfigurationException("BO de estados não configurado.");
		}
		return this.estadoBO;
	}

	/**
	 * @param estadoBO Atribui a propriedade estadoBO
	 */
	public void setEstadoBO(BO<Estado> estadoBO) {
		this.estadoBO = estadoBO;
	}

	/**
	 * @return Retorna o valor de paisBO.
	 */
	public BO<Pais> getPaisBO() {
		if (this.paisBO == null) {
			throw new ConfigurationException("BO de países não configurado.");
		}
		return this.paisBO;
	}

	/**
	 * @param paisBO Atribui a propriedade paisBO
	 */
	public void setPaisBO(BO<Pais> paisBO) {
		this.paisBO = paisBO;
	}

}
