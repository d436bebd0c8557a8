package com.ats.sintegra.model.dao.util;

import com.ats.sintegra.model.pojo.enumeration.TipoPosseMercadoriaSintegra;

/**
 * Classe de tradução entre o tipo de posse da mercadoria informada nas operações com mercadoria e não fornecimento de
 * serviços do Sintegra e o enum TipoPosseMercadoriaSintegra.
 * 
 */
public class TipoPosseMercadoriaSintegraUserType extends ValorCampoSintegraUserType {
	/**
	 * @see com.ats.sintegra.model.dao.util.ValorCampoSintegraUserType#returnedClass()
	 */
	@Override
	public Class<?> returnedClass() {
		// The only difference from the base type is this method, which selects
		// TipoPosseMercadoriaSintegra as the mapped enum class.
		return TipoPosseMercadoriaSintegra.class;
	}
}
