package com.ats.sintegra.model.dao.util;

import com.ats.sintegra.model.pojo.enumeration.TipoCifFobOutrosSintegra;

/**
 * Classe de tradução entre o tipo de Cif ou Fob ou Outros informado nas operações com mercadoria e não fornecimento de
 * serviços do Sintegra e o enum TipoCifFobOutrosSintegra.
 * 
 */
public class TipoCifFobOutrosSintegraUserType extends ValorCampoSintegraUserType {
	/**
	 * @see com.ats.sintegra.model.dao.util.ValorCampoSintegraUserType#returnedClass()
	 */
	@Override
	public Class<?> returnedClass() {
		// The only difference from the base type is this method, which selects
		// TipoCifFobOutrosSintegra as the mapped enum class.
		return TipoCifFobOutrosSintegra.class;
	}
}
