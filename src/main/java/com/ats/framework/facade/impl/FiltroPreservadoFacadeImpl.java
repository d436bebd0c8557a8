/*
 * Stores and reads back an arbitrary object under a key for a given user id by forwarding each
 * call to the injected FiltroPreservadoBO. If the BO was never set, getFiltroPreservadoBO throws
 * ConfigurationException, so both operations fail on first use.
 */
package com.ats.framework.facade.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.facade.FiltroPreservadoFacade;
import com.ats.framework.model.bo.FiltroPreservadoBO;
import com.ats.framework.model.pojo.impl.FiltroPreservado;

/**
 * Fachada de serviço de Filtro Preservado
 * 
 * @see FiltroPreservadoFacade
 * 
 */
public class FiltroPreservadoFacadeImpl implements FiltroPreservadoFacade {

	private FiltroPreservadoBO<FiltroPreservado> filtroPreservadoBO;

	@Override
	public void setObjeto(String chave, Long idUsuario, Object obj) {

		// Key, user id and object are passed through unchanged; how an existing key is handled is
		// decided by the BO.
		this.getFiltroPreservadoBO().setObjeto(chave, idUsuario, obj);

	}

	@Override
	public Object getObjeto(String chave, Long idUsuario) {

		return this.getFiltroPreservadoBO().getObjeto(chave, idUsuario);

	}

	public FiltroPreservadoBO<FiltroPreservado> getFiltroPreservadoBO() {
		if (this.filtroPreservadoBO == null)
			throw new ConfigurationException("BO do Filtro Preservado não configurado");
		return this.filtroPreservadoBO;
	}

	public void setFiltroPreservadoBO(FiltroPreservadoBO<FiltroPreservado> filtroPreservadoBO) {
		this.filtroPreservadoBO = filtroPreservadoBO;
	}

}
