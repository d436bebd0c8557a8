/*
 * Tells the telephone view whether to show DDI: getExibeDDI takes the logged-in branch from the
 * access service and returns that branch's usaDDI setting from the per-branch billing parameters.
 * Both dependencies must be injected through the setters, and each getter throws
 * ConfigurationException while its field is null.
 */
package com.ats.basico.view.helper.impl;

import com.ats.basico.config.ParametroPorFilialFatura;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.service.AcessoBasicoService;
import com.ats.basico.view.helper.TelefoneHelper;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.service.acesso.PermissaoAcessoCadastro;

public class TelefoneHelperImpl implements TelefoneHelper {

	private AcessoBasicoService<PermissaoAcessoCadastro> acessoService;
	private ParametroPorFilialFatura parametroPorFilialFatura;
	
	/*
	 * (non-Javadoc)
	 * @see com.ats.basico.view.helper.TelefoneHelper#getExibeDDI()
	 */
	@Override
	public Boolean getExibeDDI() {
		// The answer depends on the branch of the current session, so it is read on each call and
		// never cached.
		Filial filial = getAcessoService().getFilial();
		return getParametroPorFilialFatura().getUsaDDI(filial);
	}
	
	/**
	 * @return the acessoService
	 */
	public AcessoBasicoService<PermissaoAcessoCadastro> getAcessoService() {
		if(acessoService == null){
			throw new ConfigurationException("Serviço de controle de acesso não informado.");
		}
		return acessoService;
	}

	/**
	 * @param acessoService the acessoService to set
	 */
	public void setAcessoService(AcessoBasicoService<PermissaoAcessoCadastro> acessoService) {
		this.acessoService = acessoService;
	}
	
	/**
	 * @return the parametroPorFilialFatura
	 */
	public ParametroPorFilialFatura getParametroPorFilialFatura() {
		if(parametroPorFilialFatura == null){
			throw new ConfigurationException("Serviço de parâmetros por filial não informado.");
		}
		return parametroPorFilialFatura;
	}

	/**
	 * @param parametroPorFilialFatura the parametroPorFilialFatura to set
	 */
	public void setParametroPorFilialFatura(ParametroPorFilialFatura parametroPorFilialFatura) {
		this.parametroPorFilialFatura = parametroPorFilialFatura;
	}
	 
}
