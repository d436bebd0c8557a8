/*
 * Reads and saves per-branch vertical parameters and lists a branch's users, each by delegating to
 * the generic facade's BO cast to ParametroPorFilialVerticalEletromoveisBO. The branch is passed
 * through unchanged, and atualizaParametros picks insert for an id of 0 or below and update for a
 * positive id.
 */
package com.ats.basico.facade.impl;

import com.ats.basico.facade.ParametroPorFilialVerticalEletromoveisFacade;
import com.ats.basico.model.bo.ParametroPorFilialVerticalEletromoveisBO;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.ParametroPorFilialVerticalEletromoveis;
import com.ats.framework.facade.impl.GenericCadastroFacade;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.util.NullUtil;

import java.util.Set;

public class ParametroPorFilialVerticalEletromoveisFacadeImpl<Pojo extends ParametroPorFilialVerticalEletromoveis> extends GenericCadastroFacade<Pojo>
																implements ParametroPorFilialVerticalEletromoveisFacade<Pojo>{

	@SuppressWarnings("unchecked")
	@Override
	public Pojo buscaParametro(Filial filial) {
		return (Pojo) getParametroBO().buscaParametro(filial);
	}
	
	@Override
	public void atualizaParametros(ParametroPorFilialVerticalEletromoveis param) {
		// A null parameter is simply ignored; no stored parameter is looked up or deleted in that
		// case.
		if (param != null) {
			if (NullUtil.longNotNull(param.getId()) <= 0) {
				getParametroBO().inclui(param);
			} else {
				getParametroBO().altera(param);
			}
		} 
	}
	
	@Override
	public Set<Usuario> getUsuarios(Filial filial){
		return getParametroBO().getUsuarios(filial);
	}
	
	// GETS

	@SuppressWarnings("unchecked")
	private ParametroPorFilialVerticalEletromoveisBO<ParametroPorFilialVerticalEletromoveis> getParametroBO() {
		return (ParametroPorFilialVerticalEletromoveisBO<ParametroPorFilialVerticalEletromoveis>)getBo(); 
	}
	
}
