package com.ats.sintegra.model.dao.util;

import com.ats.sintegra.model.pojo.enumeration.TipoDataCustoSintegra;

/**
 * Classe de tradução entre o tipo de data de geração do custo dos produtos informado no Sintegra
 * e o enum TipoDataCustoSintegra.
 * 
 */
public class TipoDataCustoSintegraUserType extends ValorCampoSintegraUserType {
	/**
	 * @see com.ats.sintegra.model.dao.util.ValorCampoSintegraUserType#returnedClass()
	 */
	@Override
	public Class<?> returnedClass() {
		// The only difference from the base type is this method, which selects
		// TipoDataCustoSintegra as the mapped enum.
		return TipoDataCustoSintegra.class;
	}
}
