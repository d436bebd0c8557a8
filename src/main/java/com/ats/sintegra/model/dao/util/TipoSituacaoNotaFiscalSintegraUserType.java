package com.ats.sintegra.model.dao.util;

import com.ats.sintegra.model.pojo.enumeration.TipoSituacaoNotaFiscalSintegra;

/**
 * Classe de tradução entre o tipo de situação da nota fiscal informado nos dados do Sintegra e o enum
 * TipoSituacaoNotaFiscalSintegra.
 * 
 */
public class TipoSituacaoNotaFiscalSintegraUserType extends ValorCampoSintegraUserType {
	/**
	 * @see com.ats.sintegra.model.dao.util.ValorCampoSintegraUserType#returnedClass()
	 */
	@Override
	public Class<?> returnedClass() {
		// The only difference from the base type is this method, which selects
		// TipoSituacaoNotaFiscalSintegra as the mapped enum.
		return TipoSituacaoNotaFiscalSintegra.class;
	}
}
