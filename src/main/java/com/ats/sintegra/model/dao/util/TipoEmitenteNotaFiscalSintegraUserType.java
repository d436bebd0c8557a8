package com.ats.sintegra.model.dao.util;

import com.ats.sintegra.model.pojo.enumeration.TipoEmitenteNotaFiscalSintegra;

/**
 * Classe de tradução entre o tipo de emitente de nota fiscal do campo do Sintegra e o enum
 * TipoEmitenteNotaFiscalSintegra.
 * 
 */
public class TipoEmitenteNotaFiscalSintegraUserType extends ValorCampoSintegraUserType {
	/**
	 * @see com.ats.sintegra.model.dao.util.ValorCampoSintegraUserType#returnedClass()
	 */
	@Override
	public Class<?> returnedClass() {
		// The only difference from the base type is this method, which selects
		// TipoEmitenteNotaFiscalSintegra as the mapped enum.
		return TipoEmitenteNotaFiscalSintegra.class;
	}
}
