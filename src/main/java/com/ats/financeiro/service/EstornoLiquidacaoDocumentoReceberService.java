/*
 * Contract with a settle and a validate operation over one Documento subtype.
 */
package com.ats.financeiro.service;

import com.ats.financeiro.model.pojo.Documento;

public interface EstornoLiquidacaoDocumentoReceberService<Pojo extends Documento> {

	void liquida(Pojo documento);

	void valida(Pojo documento);
	
}
