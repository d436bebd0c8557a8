package com.ats.sintegra.model.dao.util;

import com.ats.sintegra.model.pojo.enumeration.TipoSituacaoTributariaSintegra;

/**
 * Classe de tradução entre o tipo situação tributária informada nas operações com mercadoria e não fornecimento de
 * serviços do Sintegra e o enum TipoSituacaoTributariaSintegra.
 * 
 */
public class TipoSituacaoTributariaSintegraUserType extends ValorCampoSintegraUserType {
	/**
	 * @see com.ats.sintegra.model.dao.util.ValorCampoSintegraUserType#returnedClass()
	 */
	@Override
	public Class<?> returnedClass() {
		// The only difference from the base type is this method, which selects
		// TipoSituacaoTributariaSintegra as the mapped enum class.
		return TipoSituacaoTributariaSintegra.class;
	}
}
