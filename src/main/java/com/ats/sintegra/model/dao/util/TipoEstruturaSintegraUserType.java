package com.ats.sintegra.model.dao.util;

import com.ats.sintegra.model.pojo.enumeration.TipoEstruturaSintegra;

/**
 * Classe de tradução entre o tipo de estrutura do Arquivo do Sintegra informado nos dados do Sintegra
 * e o enum TipoEstruturaSintegra.
 * 
 */
public class TipoEstruturaSintegraUserType extends ValorCampoSintegraUserType {
	/**
	 * @see com.ats.sintegra.model.dao.util.ValorCampoSintegraUserType#returnedClass()
	 */
	@Override
	public Class<?> returnedClass() {
		// The only difference from the base type is this method, which selects
		// TipoEstruturaSintegra as the mapped enum.
		return TipoEstruturaSintegra.class;
	}
}
