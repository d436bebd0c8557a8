/*
 * Decides whether the current user, in the current filial, may use a SubCaixa, taking both from
 * the configured AcessoService. Each of the SubCaixa's filiais and usuarios lists restricts access
 * only when NullUtil does not report it empty.
 */
package com.ats.caixa.service.impl;

import com.ats.caixa.model.pojo.cadastro.SubCaixa;
import com.ats.caixa.service.PermissaoSubCaixaService;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.NullUtil;

public class PermissaoSubCaixaServiceImpl<Pojo extends SubCaixa> implements PermissaoSubCaixaService<Pojo> {

	/**
	 * Serviço de acesso que informa a filial e o usuário atuais.
	 */
	private AcessoService<Permissao> acessoService;

	/**
	 * @return serviço de acesso
	 */
	public AcessoService<Permissao> getAcessoService() {
		// A missing injection surfaces here as a ConfigurationException on first use.
		if (acessoService == null) {
			throw new ConfigurationException("O acesso service não foi configurado");
		}
		return acessoService;
	}

	/**
	 * @param acessoService the acessoService to set
	 */
	public void setAcessoService(AcessoService<Permissao> acessoService) {
		this.acessoService = acessoService;
	}

	@Override
	public Boolean podeUtilizarSubCaixa(SubCaixa subCaixa) {
		// Example: with filiais [A, B] and current filial C the result is false, and the usuarios
		// check never runs.
		if (!NullUtil.isEmpty(subCaixa.getFiliais()) && !subCaixa.getFiliais().contains(getAcessoService().getFilial())) {
			return false;
		}
		
		if (!NullUtil.isEmpty(subCaixa.getUsuarios()) && !subCaixa.getUsuarios().contains(getAcessoService().getUsuario())) {
			return false;
		}
		return true;
	}
}
