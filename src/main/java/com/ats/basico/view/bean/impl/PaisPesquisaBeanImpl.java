/*
 * Country search bean that also tells whether a given country is the configured default. The
 * default is read from EnderecoConfigurationService and held in a RequestReference. The search
 * text is saved per view and user before each filter.
 */
package com.ats.basico.view.bean.impl;

import com.ats.basico.config.EnderecoConfigurationService;
import com.ats.basico.model.pojo.Pais;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.pojo.SearchFilter;
import com.ats.framework.util.RequestReference;
import com.ats.framework.view.bean.impl.GenericPesquisaLuceneManutencaoBean;

/**
 * @see com.ats.framework.view.bean.impl.GenericPesquisaLuceneManutencaoBean
 */
public class PaisPesquisaBeanImpl<Pojo extends Pais, Filtro extends SearchFilter>
		extends 
			GenericPesquisaLuceneManutencaoBean<Pojo, Filtro>
{
	private static final long serialVersionUID = -3853116877863841494L;
	
	private RequestReference<Pais> paisPadrao;
	private EnderecoConfigurationService config;

	public PaisPesquisaBeanImpl()
	{

	}

	public boolean isInstanciaDefault(Pojo pojo)
	{
		// The cached default is reused while the reference still yields it; otherwise it is
		// reloaded from configuration and wrapped anew. With no default configured, every country
		// gives false.
		Pais pais = paisPadrao==null ? null : paisPadrao.get();
		if(pais == null)
		{
			pais = getConfig().getPaisPadrao();
			paisPadrao = new RequestReference<Pais>(pais);
		}
		return pais==null? false : pais.equals(pojo);
	}
	
	@Override
	public String filtrar()
	{
		getCadastroFacade().preservarFiltro(getNomeView(), getFiltro().getStringPesquisa(), 
				getAcessoService().getIdUsuario());
		return super.filtrar();
	}

	public EnderecoConfigurationService getConfig()
	{
		if(config == null)
			throw new ConfigurationException("Serviço de configuração de endereço não configurado.");
		return config;
	}

	public void setConfig(EnderecoConfigurationService config)
	{
		this.config = config;
	}
	
}
