package com.ats.sintegra.model.dao.util;

import com.ats.sintegra.model.pojo.enumeration.TipoFinalidadeSintegra;

/**
 * Classe de tradução entre o tipo de finalidade do arquivo do Sintegra informado nos dados do Sintegra
 * e o enum TipoFinalidadeSintegra.
 * 
 */
public class TipoFinalidadeSintegraUserType extends ValorCampoSintegraUserType {
	/**
	 * @see com.ats.sintegra.model.dao.util.ValorCampoSintegraUserType#returnedClass()
	 */
	@Override
	public Class<?> returnedClass() {
		// The only difference from the base type is this method, which selects
		// TipoFinalidadeSintegra as the mapped enum.
		return TipoFinalidadeSintegra.class;
	}
}
