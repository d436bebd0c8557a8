package com.ats.framework.facade.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.facade.SimpleLookupFacade;
import com.ats.framework.model.bo.BO;
import com.ats.framework.model.pojo.Persistent;
import com.ats.framework.util.NullUtil;

import org.apache.log4j.Logger;

/**
 * Implementa&ccedil;&atilde;o do facade para lookups simples.
 *
 * @param <Pojo> tipo de pojo.
 */
public class SimpleLookupFacadeImpl<Pojo extends Persistent> implements
		SimpleLookupFacade<Pojo> {

	private static final Logger logger = Logger.getLogger(SimpleLookupFacadeImpl.class);

	/**
	 * BO do pojo.
	 */
	private BO<Pojo> bo;

	@Override
	public Pojo lookupPorChave(final String chave) {
		logger.debug("Entrando em lookupPorChave(" + chave + ")");
		// A null or empty key returns null without touching the BO. Such calls therefore succeed
		// even when no BO is configured.
		if (NullUtil.isEmpty(chave)) {
			return null;
		}
		// Any non-empty key is handed to the BO unchanged.
		return getBo().lookupPorChave(chave);
	}

	/**
	 * @return the bo
	 */
	public BO<Pojo> getBo() {
		if (bo == null) {
			throw new ConfigurationException("BO não configurado.");
		}
		return bo;
	}

	/**
	 * @param bo the bo to set
	 */
	public void setBo(final BO<Pojo> bo) {
		this.bo = bo;
	}

}
