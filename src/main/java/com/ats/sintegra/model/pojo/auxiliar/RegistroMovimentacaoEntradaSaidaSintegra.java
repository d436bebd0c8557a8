/*
 * Exposes reading and setting the movement type on entry and exit records.
 */
package com.ats.sintegra.model.pojo.auxiliar;

import com.ats.sintegra.model.pojo.enumeration.TipoMovimentoSintegra;

public interface RegistroMovimentacaoEntradaSaidaSintegra {

	TipoMovimentoSintegra getTipoMovimento();
	void setTipoMovimento(TipoMovimentoSintegra tipoMovimento);
	
}
