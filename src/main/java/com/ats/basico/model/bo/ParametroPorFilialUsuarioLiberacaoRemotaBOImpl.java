/*
 * Implements ParametroPorFilialUsuarioLiberacaoRemotaBO by passing each Filial straight to the DAO
 * held by GenericBO, after casting that DAO to the specific DAO type. The BO adds no checks or
 * transformation of its own.
 */
package com.ats.basico.model.bo;

import com.ats.basico.model.dao.ParametroPorFilialUsuarioLiberacaoRemotaDAO;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.ParamPorFilialUsuLibRemota;
import com.ats.framework.model.bo.impl.GenericBO;
import com.ats.framework.model.pojo.acesso.Usuario;

import java.util.List;

public class ParametroPorFilialUsuarioLiberacaoRemotaBOImpl<Pojo extends ParamPorFilialUsuLibRemota> 
	extends GenericBO<Pojo, Long> 
	implements ParametroPorFilialUsuarioLiberacaoRemotaBO<Pojo> {

	private static final long serialVersionUID = 4708308652547856254L;

	@Override
	public ParamPorFilialUsuLibRemota buscaParametro(Filial filial) {
		// Whatever the DAO returns passes through unchanged.
		return this.getParametroDao().buscaParametro(filial);
	}
	
	@Override
	public List<Usuario> getUsuarios(Filial filial) {
		return this.getParametroDao().getUsuarios(filial);
	}

	/**
	 * This is an unchecked raw cast of the inherited getDao(). The DAO configured for this BO must
	 * implement ParametroPorFilialUsuarioLiberacaoRemotaDAO, or both public methods fail with
	 * ClassCastException.
	 */
	private ParametroPorFilialUsuarioLiberacaoRemotaDAO<ParamPorFilialUsuLibRemota> getParametroDao() {
		return (ParametroPorFilialUsuarioLiberacaoRemotaDAO) this.getDao();
	}
}
