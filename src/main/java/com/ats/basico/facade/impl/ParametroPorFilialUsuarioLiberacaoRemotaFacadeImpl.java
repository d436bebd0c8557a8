/*
 * Reads and saves per-branch remote-release user parameters through the generic facade's BO, cast
 * to ParametroPorFilialUsuarioLiberacaoRemotaBO on each call. buscaParametro passes the branch
 * exactly as given, with no fallback to the current branch. atualizaParametros inserts when the id
 * is 0 or below, updates when it is positive, and does nothing for a null parameter.
 */
package com.ats.basico.facade.impl;

import com.ats.basico.facade.ParametroPorFilialUsuarioLiberacaoRemotaFacade;
import com.ats.basico.model.bo.ParametroPorFilialUsuarioLiberacaoRemotaBO;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.ParamPorFilialUsuLibRemota;
import com.ats.framework.facade.impl.GenericCadastroFacade;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.util.NullUtil;

import java.util.Set;

public class ParametroPorFilialUsuarioLiberacaoRemotaFacadeImpl<Pojo extends ParamPorFilialUsuLibRemota> extends GenericCadastroFacade<Pojo>
																implements ParametroPorFilialUsuarioLiberacaoRemotaFacade<Pojo>{

	private static final long serialVersionUID = -7796012529885770117L;

	@SuppressWarnings("unchecked")
	@Override
	public Pojo buscaParametro(Filial filial) {
		return (Pojo) getParametroBo().buscaParametro(filial);
	}
	@Override
	public void atualizaParametros(ParamPorFilialUsuLibRemota param) {
		if (param != null) {
			if (NullUtil.longNotNull(param.getId()) <= 0) {
				getParametroBo().inclui(param);
			} else {
				getParametroBo().altera(param);
			}
		}
	}
	
	@Override
	public Set<Usuario> getUsuarios(Filial filial){
		return null;
	}
	
	// GETS

	@SuppressWarnings("unchecked")
	private ParametroPorFilialUsuarioLiberacaoRemotaBO<ParamPorFilialUsuLibRemota> getParametroBo() {
		// Unchecked cast of the inherited BO; a configured BO of any other type makes every
		// delegating method fail with ClassCastException.
		return (ParametroPorFilialUsuarioLiberacaoRemotaBO<ParamPorFilialUsuLibRemota>)getBo(); 
	}
	
}
