/*
 * Saves and queries BoletoAts records by delegating each call to the injected BoletoAtsBO, and
 * flushes it right after each successful write so pending changes are pushed before the method
 * returns.
 */
package com.ats.financeiro.service.impl;

import com.ats.financeiro.model.bo.BoletoAtsBO;
import com.ats.financeiro.model.pojo.BoletoAts;
import com.ats.financeiro.service.GravacaoConsultaBoletoAtsService;
import com.ats.framework.exception.ConfigurationException;

import java.util.Collection;

public class GravacaoConsultaBoletoAtsServiceImpl<Pojo extends BoletoAts> implements GravacaoConsultaBoletoAtsService<Pojo> {
	private BoletoAtsBO<Pojo> boletoAtsBO;
	
	@Override
	public void inclui(Pojo pojo) {
		getBoletoAtsBO().inclui(pojo);
		getBoletoAtsBO().flush();
	}
	
	@Override
	public void altera(Pojo pojo) {
		getBoletoAtsBO().altera(pojo);
		getBoletoAtsBO().flush();
	}

	/**
	 * Flushes only when the BO reports that the deletion happened; a false result is passed back
	 * without a flush.
	 */
	@Override
	public boolean exclui(Pojo pojo) {
		if (getBoletoAtsBO().exclui(pojo)) {
			getBoletoAtsBO().flush();
			return true;
		}
		return false;
	}

	@Override
	public Collection<Pojo> buscaTodos() {
		return getBoletoAtsBO().buscaTodos();
	}
	
	@Override
	public Pojo buscaPelaChave(Pojo pojo) {
		return getBoletoAtsBO().buscaPelaChave(pojo);
	}

	/**
	 * Throws ConfigurationException when no BO has been injected.
	 */
	public BoletoAtsBO<Pojo> getBoletoAtsBO() {
		if (boletoAtsBO == null) {
			throw new ConfigurationException("BoletoAtsBO não foi configurado.");
		}
		return boletoAtsBO;
	}

	public void setBoletoAtsBO(BoletoAtsBO<Pojo> boletoAtsBO) {
		this.boletoAtsBO = boletoAtsBO;
	}
}
