/*
 * Prepares a state for import by swapping its country reference for the persistent country found
 * through the injected PaisBO, failing the import when no match exists.
 */
package com.ats.basico.model.service.impl;

import com.ats.basico.model.bo.PaisBO;
import com.ats.basico.model.pojo.Estado;
import com.ats.basico.model.pojo.Pais;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.bo.BO;
import com.ats.framework.model.pojo.Persistent;
import com.ats.framework.service.importacao.impl.AbstractImportService;

public class EstadoImportServiceImpl<Pojo extends Estado> extends AbstractImportService<Pojo> {
	
	private PaisBO<Pais> paisBO;

	@Override
	public void preparaParaImportacao(Pojo obj) {
		obj.setPais(carregaParaImportacao(getPaisBO(), obj.getPais()));
	}

	/**
	 * A null reference stays null; otherwise bo.busca looks up the stored instance, and a miss
	 * throws ValidationException naming the class and id.
	 */
	protected <T extends Persistent> T carregaParaImportacao(BO<T> bo, T obj) {
		if (obj == null) {
			return null;
		}

		T retorno = bo.busca(obj);
		if (retorno == null) {
			throw new ValidationException(
					"Não foi encontrada uma instância persistente de " + obj.getClass() + " cujo id seja " + obj.getId());
		}

		return retorno;
	}

	/**
	 * Throws ConfigurationException when the BO was not injected.
	 */
	public PaisBO<Pais> getPaisBO() {
		if (paisBO == null) {
			throw new ConfigurationException("PaisBO não está instanciado.");
		}
		return paisBO;
	}

	public void setPaisBO(PaisBO<Pais> paisBO) {
		this.paisBO = paisBO;
	}

}
