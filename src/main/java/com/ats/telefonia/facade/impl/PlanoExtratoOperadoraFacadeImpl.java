/*
 * Forwards bulk writes and the full listing of PlanoExtratoOperadora records to the configured BO,
 * casting it to PlanoExtratoOperadoraBO on each call, so a BO of another type fails with
 * ClassCastException at the first call.
 */
package com.ats.telefonia.facade.impl;

import com.ats.framework.facade.impl.GenericCadastroFacade;
import com.ats.telefonia.facade.PlanoExtratoOperadoraFacade;
import com.ats.telefonia.model.bo.PlanoExtratoOperadoraBO;
import com.ats.telefoniapojo.model.pojo.PlanoExtratoOperadora;

import java.util.Collection;

public class PlanoExtratoOperadoraFacadeImpl<Pojo extends PlanoExtratoOperadora> extends GenericCadastroFacade<Pojo> implements PlanoExtratoOperadoraFacade<Pojo> {

	/**
	 * The whole collection goes to gravaListaPlanos in a single call.
	 */
	@Override
	public void gravaColecaoPlanos(Collection<Pojo> colecaoPlanos) {
		((PlanoExtratoOperadoraBO<Pojo>)getBo()).gravaListaPlanos(colecaoPlanos);
	}

	@Override
	public Collection<Pojo> buscaTodos() {
		return ((PlanoExtratoOperadoraBO<Pojo>)getBo()).buscaTodos();
	}

	@Override
	public void alteraColecaoPlanos(Collection<Pojo> colecaoPlanos) {
		((PlanoExtratoOperadoraBO<Pojo>)getBo()).alteraColecaoPlanos(colecaoPlanos);
	}
}
