/*
 * Facade for Carteira records that passes lookups to the BO from GenericCadastroFacade, cast to
 * CarteiraBO.
 */
package com.ats.financeiro.facade.impl;

import com.ats.financeiro.facade.CarteiraFacade;
import com.ats.financeiro.model.bo.CarteiraBO;
import com.ats.financeiro.model.pojo.Carteira;
import com.ats.framework.exception.FacadeException;
import com.ats.framework.facade.impl.GenericCadastroFacade;

import java.util.Collection;

import org.apache.log4j.Logger;

public class CarteiraFacadeImpl<Pojo extends Carteira> extends GenericCadastroFacade<Pojo> implements
														CarteiraFacade<Pojo> {
	private static final Logger	logger	= Logger.getLogger(CarteiraFacadeImpl.class);
	
	@Override
	public Pojo buscaPeloCodigo(Pojo pojo) {
		return (Pojo) ((CarteiraBO) getBo()).buscaPeloCodigo(pojo);
	}
	
	@Override
	public Pojo buscaPeloID(Pojo pojo) {
		logger.debug("Entrando em buscaPeloID(" + pojo + ")");
		// Only buscaPeloID wraps any Throwable in a FacadeException with messages from
		// getTranslator. buscaPeloCodigo and buscaTodos let BO errors pass unchanged.
		try {
			return (Pojo) ((CarteiraBO) getBo()).busca(pojo);
		} catch (Throwable e) {
			throw new FacadeException(getTranslator().toStringArray(e), e);
		}
	}
	
	/**
	 * Obtem todas as carteiras existentes.
	 */
	@Override
	public Collection<Pojo> buscaTodos() {
		return ((CarteiraBO) getBo()).buscaTodos();
	}

}
