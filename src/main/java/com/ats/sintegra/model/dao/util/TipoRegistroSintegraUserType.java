package com.ats.sintegra.model.dao.util;

import com.ats.sintegra.model.pojo.enumeration.TipoRegistroSintegra;

/**
 * Classe de tradução entre o tipo de registro do Sintegra e o enum TipoRegistroSintegra.
 * 
 */
public class TipoRegistroSintegraUserType extends ValorCampoSintegraUserType {
	/**
	 * @see com.ats.sintegra.model.dao.util.ValorCampoSintegraUserType#returnedClass()
	 */
	@Override
	public Class<?> returnedClass() {
		// Only this method differs from the base type; it selects TipoRegistroSintegra as the
		// mapped enum.
		return TipoRegistroSintegra.class;
	}
}
