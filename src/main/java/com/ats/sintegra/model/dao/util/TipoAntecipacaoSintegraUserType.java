package com.ats.sintegra.model.dao.util;

import com.ats.sintegra.model.pojo.enumeration.TipoAntecipacaoSintegra;

/**
 * Classe de tradução entre o tipo de antecipação do campo do Sintegra e o enum
 * TipoAntecipacaoSintegra.
 * 
 */
public class TipoAntecipacaoSintegraUserType extends ValorCampoSintegraUserType {
	/**
	 * @see com.ats.sintegra.model.dao.util.ValorCampoSintegraUserType#returnedClass()
	 */
	@Override
	public Class<?> returnedClass() {
		// The only difference from the base type is this method, which selects
		// TipoAntecipacaoSintegra as the mapped enum.
		return TipoAntecipacaoSintegra.class;
	}
}
