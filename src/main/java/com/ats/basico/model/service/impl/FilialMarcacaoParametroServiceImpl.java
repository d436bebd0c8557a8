/*
 * Supplies the branch that the injected access service reports as current as this service's
 * marking value; the service must be set through setAcessoService before getMarcacao is called.
 */
package com.ats.basico.model.service.impl;

import com.ats.basico.model.service.FilialMarcacaoParametroService;
import com.ats.basico.service.AcessoBasicoService;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.pojo.Persistent;
import com.ats.framework.service.acesso.PermissaoAcessoCadastro;

import java.io.Serializable;

public class FilialMarcacaoParametroServiceImpl implements FilialMarcacaoParametroService, Serializable {

	private static final long serialVersionUID = -9012475484650997947L;
	
	private AcessoBasicoService<PermissaoAcessoCadastro> acessoService;

	public Persistent getMarcacao() {
		return getAcessoService().getFilial();
	}

	/**
	 * Throws ConfigurationException instead of returning null, so getMarcacao fails loudly when
	 * the access service was never injected.
	 */
	public AcessoBasicoService<PermissaoAcessoCadastro> getAcessoService() {
		if (acessoService == null) {
			throw new ConfigurationException("Serviço de controle de acesso não informado.");
		}
		return acessoService;
	}

	public void setAcessoService(AcessoBasicoService<PermissaoAcessoCadastro> acessoService) {
		this.acessoService = acessoService;
	}
}
