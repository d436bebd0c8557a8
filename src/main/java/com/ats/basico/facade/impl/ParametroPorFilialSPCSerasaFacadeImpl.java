/*
 * Reads and stores per-branch SPC/Serasa parameters through the generic facade's BO, cast to
 * ParametroPorFilialSPCSerasaBO, with AcessoService supplying the current user's branch when none
 * is given. atualizaParametros turns a parameter object into an insert or update, and a null one
 * into deletion of the current branch's stored parameter.
 */
package com.ats.basico.facade.impl;

import com.ats.basico.facade.ParametroPorFilialSPCSerasaFacade;
import com.ats.basico.model.bo.ParametroPorFilialSPCSerasaBO;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.ParametroPorFilialSPCSerasa;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.facade.impl.GenericCadastroFacade;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.NullUtil;

public class ParametroPorFilialSPCSerasaFacadeImpl<Pojo extends ParametroPorFilialSPCSerasa>
											extends GenericCadastroFacade<Pojo> implements ParametroPorFilialSPCSerasaFacade<Pojo> {
	private AcessoService<Permissao> acessoService;
		
	@Override
	@SuppressWarnings("unchecked")
	public Pojo buscaParametro(Filial filial) {
		// A null branch is replaced by the logged-in branch from AcessoService, which throws
		// ConfigurationException if the service was not injected.
		if (filial == null) {
			filial = getAcessoService().getFilial();
		}
		return (Pojo)getParametroBO().buscaParametro(filial);
	}
	
	@Override
	public void atualizaParametros(ParametroPorFilialSPCSerasa param) {
		if (param != null) {
			// An id of 0 or below means the parameter was never stored and is inserted; a positive
			// id such as 3 is updated.
			if (NullUtil.longNotNull(param.getId()) <= 0) {
				getParametroBO().inclui(param);
			} else {
				getParametroBO().altera(param);
			}
		} else {
			// Pesquisando este parâmetro
			param = getParametroBO().buscaParametro(getAcessoService().getFilial());
			if (param != null && NullUtil.longNotNull(param.getId()) > 0) {
				getParametroBO().exclui(param);
			}
		}
	}
		
	//**********GET###SET**************//
	@SuppressWarnings("unchecked")
	private ParametroPorFilialSPCSerasaBO<ParametroPorFilialSPCSerasa> getParametroBO() {
		return (ParametroPorFilialSPCSerasaBO<ParametroPorFilialSPCSerasa>)getBo();
	}
	
	public AcessoService<Permissao> getAcessoService() {
		if (acessoService == null) {
			throw new ConfigurationException("O BO de AcessoService não informado.");
		}
		return acessoService;
	}
	
	public void setAcessoService(AcessoService<Permissao> acessoService) {
		this.acessoService = acessoService;
	}	
}
