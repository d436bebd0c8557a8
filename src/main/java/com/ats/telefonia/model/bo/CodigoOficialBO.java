package com.ats.telefonia.model.bo;

import com.ats.basico.model.pojo.auxiliar.CodigoOficial;

/**
 * Interface de operações para objetos com código oficial.
 * 
 */
public interface CodigoOficialBO<Pojo extends CodigoOficial> {

	/**
	 * Busca objeto pelo código oficial.
	 */
	Pojo buscaPeloCodigoOficial(String codigoOficial);

}
