package com.ats.sintegra.model.dao.util;

import com.ats.sintegra.model.pojo.enumeration.TipoModeloDocumentoFiscalSintegra;

/**
 * Classe de tradução entre o tipo de modelo do documento fiscal informados nos dados do Sintegra
 * e o enum TipoModeloDocumentoFiscalSintegra.
 * 
 */
public class TipoModeloDocumentoFiscalSintegraUserType extends ValorCampoSintegraUserType {
	/**
	 * @see com.ats.sintegra.model.dao.util.ValorCampoSintegraUserType#returnedClass()
	 */
	@Override
	public Class<?> returnedClass() {
		// The only difference from the base type is this method, which selects
		// TipoModeloDocumentoFiscalSintegra as the mapped enum.
		return TipoModeloDocumentoFiscalSintegra.class;
	}
}
