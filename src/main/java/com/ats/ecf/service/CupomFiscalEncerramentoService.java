/*
 * Single-operation contract for closing a CupomFiscal.
 */
package com.ats.ecf.service;

import com.ats.ecf.model.pojo.CupomFiscal;

public interface CupomFiscalEncerramentoService<Pojo extends CupomFiscal> {
	
	void encerra(Pojo cupom);
	
}
