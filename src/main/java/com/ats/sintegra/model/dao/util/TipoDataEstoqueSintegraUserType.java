package com.ats.sintegra.model.dao.util;

import com.ats.sintegra.model.pojo.enumeration.TipoDataEstoqueSintegra;

/**
 * Classe de tradução entre o tipo de data do estoque informado no Sintegra
 * e o enum TipoDataEstoqueSintegra.
 * 
 */
public class TipoDataEstoqueSintegraUserType extends ValorCampoSintegraUserType {
	/**
	 * @see com.ats.sintegra.model.dao.util.ValorCampoSintegraUserType#returnedClass()
	 */
	@Override
	public Class<?> returnedClass() {
		// The only difference from the base type is this method, which selects
		// TipoDataEstoqueSintegra as the mapped enum.
		return TipoDataEstoqueSintegra.class;
	}
}
