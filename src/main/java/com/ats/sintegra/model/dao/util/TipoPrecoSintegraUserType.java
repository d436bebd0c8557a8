package com.ats.sintegra.model.dao.util;

import com.ats.sintegra.model.pojo.enumeration.TipoPrecoSintegra;

/**
 * Classe de tradução entre o tipo de preço do Sintegra e o enum TipoPrecoSintegra.
 * 
 */
public class TipoPrecoSintegraUserType extends ValorCampoSintegraUserType {
	/**
	 * @see com.ats.sintegra.model.dao.util.ValorCampoSintegraUserType#returnedClass()
	 */
	@Override
	public Class<?> returnedClass() {
		// Only this method differs from the base type; it selects TipoPrecoSintegra as the enum.
		return TipoPrecoSintegra.class;
	}
}
