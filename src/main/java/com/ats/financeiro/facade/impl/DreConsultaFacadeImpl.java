/*
 * Query and configuration facade for DRE reports with no logic of its own. Listing rows, computing
 * values keyed by Integer and expanding the structure go to DreService. Loading and saving the
 * level structure go to ConfiguracaoDreBO, scoped to the filial the access service reports. Each
 * collaborator is read through a getter that throws ConfigurationException when it was not
 * injected.
 */
package com.ats.financeiro.facade.impl;

import com.ats.financeiro.facade.DreConsultaFacade;
import com.ats.financeiro.model.bo.ConfiguracaoDreBO;
import com.ats.financeiro.model.pojo.ConfiguracaoDRE;
import com.ats.financeiro.model.pojo.auxiliar.DadoDRE;
import com.ats.financeiro.model.pojo.auxiliar.NivelDRE;
import com.ats.financeiro.model.pojo.filtro.DreFilter;
import com.ats.financeiro.service.DreService;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.service.acesso.AcessoService;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

public class DreConsultaFacadeImpl implements DreConsultaFacade {
	
	private ConfiguracaoDreBO<ConfiguracaoDRE> configuracaoDreBO;
	private DreService dreService;
	private AcessoService<Permissao> acessoService;
	
	// Métodos Públicos -------------------------------------------------------------------------------
	@Override
	public List<DadoDRE> listaDados(DreFilter filter) {
		return getDreService().listaDados(filter);
	}
	
	@Override
	public Map<Integer, BigDecimal> calculaValores(List<NivelDRE> estrutura, List<DadoDRE> dados) {
		return getDreService().calculaValores(estrutura, dados);
	}
	
	@Override
	public void detalhaEstrutura(List<NivelDRE> estrutura, List<DadoDRE> dados) {
		// Returns nothing, so any result reaches the caller only through the passed lists or the
		// service's own state.
		getDreService().detalhaEstrutura(estrutura, dados);
	}

	@Override
	public List<NivelDRE> carregaConfiguracao() {
		// The filial is fetched from the access service on every call, so loading and saving act
		// on whichever filial is current at the time of the call.
		return getConfiguracaoDreBO().carregaConfiguracao(getAcessoService().getFilial());
	}

	@Override
	public void salvaConfiguracao(List<NivelDRE> estrutura) {			
		getConfiguracaoDreBO().salvaConfiguracao(getAcessoService().getFilial(), estrutura);
	}
	
	// Métodos Getters e Setteres --------------------------------------------------------------------	
	public DreService getDreService() {
		if (dreService == null) {
			throw new ConfigurationException("Serviço de DRE não informado.");
		}
		return dreService;
	}
	
	@Resource(name = "dreService")
	public void setDreService(DreService dreService) {
		this.dreService = dreService;
	}

	public AcessoService<Permissao> getAcessoService() {
		if (acessoService == null) {
			throw new ConfigurationException("Serviço de controle de acesso não informado.");
		}
		return acessoService;
	}

	@Resource (name = "acessoService")
	public void setAcessoService(AcessoService<Permissao> acessoService) {
		this.acessoService = acessoService;
	}
	
	public ConfiguracaoDreBO<ConfiguracaoDRE> getConfiguracaoDreBO() {
		if (configuracaoDreBO == null) {
			throw new ConfigurationException("BO de configuração de DRE não informado.");
		}
		return configuracaoDreBO;
	}

	@Resource (name = "configuracaoDreBO")
	public void setConfiguracaoDreBO(ConfiguracaoDreBO<ConfiguracaoDRE> configuracaoDreBO) {
		this.configuracaoDreBO = configuracaoDreBO;
	}
}
