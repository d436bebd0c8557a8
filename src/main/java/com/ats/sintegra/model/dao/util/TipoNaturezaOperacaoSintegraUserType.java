package com.ats.sintegra.model.dao.util;

import com.ats.sintegra.model.pojo.enumeration.TipoNaturezaOperacaoSintegra;

/**
 * Classe de tradução entre o tipo natureza da operação informado na operação do Sintegra e o enum TipoNaturezaOperacaoSintegra.
 * 
 */
public class TipoNaturezaOperacaoSintegraUserType extends ValorCampoSintegraUserType {
	/**
	 * @see com.ats.sintegra.model.dao.util.ValorCampoSintegraUserType#returnedClass()
	 */
	@Override
	public Class<?> returnedClass() {
		// The only difference from the base type is this method, which selects
		// TipoNaturezaOperacaoSintegra as the mapped enum.
		return TipoNaturezaOperacaoSintegra.class;
	}
}
