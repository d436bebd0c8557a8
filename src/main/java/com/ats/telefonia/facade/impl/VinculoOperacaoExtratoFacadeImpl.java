/*
 * Lists all VinculoOperacaoExtrato records by casting the configured BO to
 * VinculoOperacaoExtratoBO and returning its buscaTodos result unchanged.
 */
package com.ats.telefonia.facade.impl;

import com.ats.framework.facade.impl.GenericCadastroFacade;
import com.ats.telefonia.facade.VinculoOperacaoExtratoFacade;
import com.ats.telefonia.model.bo.VinculoOperacaoExtratoBO;
import com.ats.telefoniapojo.model.pojo.VinculoOperacaoExtrato;

import java.util.Collection;

public class VinculoOperacaoExtratoFacadeImpl<Pojo extends VinculoOperacaoExtrato> extends GenericCadastroFacade<Pojo> implements VinculoOperacaoExtratoFacade<Pojo> {
	/**
	 * The cast fails with ClassCastException if a BO of another type has been configured.
	 */
	@Override
	public Collection<Pojo> buscaTodos() {
		return ((VinculoOperacaoExtratoBO<Pojo>)getBo()).buscaTodos();
	}
}
