package com.ats.sintegra.model.dao.util;

import com.ats.sintegra.model.pojo.enumeration.SubtipoCupomFiscalSintegra;

/**
 * Classe de tradução entre o tipo de cupom fiscal do campo do Sintegra e o enum
 * SubtipoCupomFiscalSintegra.
 * 
 */
public class SubtipoCupomFiscalSintegraUserType extends ValorCampoSintegraUserType {
	/**
	 * @see com.ats.sintegra.model.dao.util.ValorCampoSintegraUserType#returnedClass()
	 */
	@Override
	public Class<?> returnedClass() {
		// The only difference from the base type is this method, which selects
		// SubtipoCupomFiscalSintegra as the mapped enum.
		return SubtipoCupomFiscalSintegra.class;
	}
}
