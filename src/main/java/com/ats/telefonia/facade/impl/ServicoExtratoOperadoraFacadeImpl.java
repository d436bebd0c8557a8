/*
 * Forwards bulk insert, bulk update and the full listing of ServicoExtratoOperadora records to the
 * configured BO, which is cast to ServicoExtratoOperadoraBO on each call.
 */
package com.ats.telefonia.facade.impl;

import com.ats.framework.facade.impl.GenericCadastroFacade;
import com.ats.telefonia.facade.ServicoExtratoOperadoraFacade;
import com.ats.telefonia.model.bo.ServicoExtratoOperadoraBO;
import com.ats.telefoniapojo.model.pojo.ServicoExtratoOperadora;

import java.util.Collection;

public class ServicoExtratoOperadoraFacadeImpl<Pojo extends ServicoExtratoOperadora> extends GenericCadastroFacade<Pojo>
		implements ServicoExtratoOperadoraFacade<Pojo> {

	@Override
	public void gravaColecaoServicosExtrato(Collection<Pojo> colecaoServicosExtrato) {
		((ServicoExtratoOperadoraBO<Pojo>) getBo()).gravaColecaoServicosExtrato(colecaoServicosExtrato);
	}

	/**
	 * Overrides the inherited listing so it goes through the typed BO and returns that BO's
	 * collection as it is.
	 */
	@Override
	public Collection<Pojo> buscaTodos() {
		return ((ServicoExtratoOperadoraBO<Pojo>) getBo()).buscaTodos();
	}

	@Override
	public void alteraColecaoServicosExtrato(Collection<Pojo> colecaoServicosExtrato) {
		((ServicoExtratoOperadoraBO<Pojo>) getBo()).alteraColecaoServicosExtrato(colecaoServicosExtrato);
	}
}
