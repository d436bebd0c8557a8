/*
 * Runs a Lucene-backed state search that stores the free-text string before filtering. It can also
 * tell whether a given state is the configured default for its country. isInstanciaDefault keeps
 * the default state in a RequestReference and asks the address configuration service only when no
 * default is held.
 */
package com.ats.basico.view.bean.impl;

import com.ats.basico.config.EnderecoConfigurationService;
import com.ats.basico.model.pojo.Estado;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.pojo.SearchFilter;
import com.ats.framework.util.RequestReference;
import com.ats.framework.view.bean.impl.GenericPesquisaLuceneManutencaoBean;

public class EstadoPesquisaBeanImpl<Pojo extends Estado, Filtro extends SearchFilter> extends GenericPesquisaLuceneManutencaoBean<Pojo, Filtro>{

	private static final long serialVersionUID = -3853116877863841494L;
	private RequestReference<Estado> estadoPadrao;
	private EnderecoConfigurationService config;
	
	/**
	 * The default is looked up using the country of the pojo passed on that call. While a non-null
	 * default is held, later calls reuse it, even for a pojo from another country. When the
	 * configuration returns no default, the method returns false.
	 */
	public boolean isInstanciaDefault(Pojo pojo) {
		Estado estado = estadoPadrao==null?null:estadoPadrao.get();
		if(estado==null) {
			estado = getConfig().getEstadoPadrao(pojo.getPais());
			estadoPadrao = new RequestReference<Estado>(estado);
		}
		return estado==null?false:estado.equals(pojo);
	}

	@Override
	public String filtrar() {
		getCadastroFacade().preservarFiltro(getNomeView(),getFiltro().getStringPesquisa(), getAcessoService().getIdUsuario());
		return super.filtrar();
	}
	
	/**
	 * @return the config
	 */
	public EnderecoConfigurationService getConfig() {
		// Throws ConfigurationException if the address configuration service was not injected.
		// isInstanciaDefault reaches this getter only when no default is held.
		if (this.config == null) {
			throw new ConfigurationException("Serviço de configuração de endereço não configurado.");
		}
		return this.config;
	}

	/**
	 * @param config the config to set
	 */
	public void setConfig(EnderecoConfigurationService config) {
		this.config = config;
	}
}
