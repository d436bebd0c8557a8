/*
 * Callback pair run before and after the reversal of a document settlement; both calls receive a
 * context exposing a map of local attributes.
 */
package com.ats.financeiro.service;

import com.ats.financeiro.model.pojo.LiquidacaoDocumento;

import java.util.Map;

public interface EstornoDocumentoListener {

	void antesEstorno(LiquidacaoDocumento liquidacao, Contexto contexto);

	void aposEstorno(LiquidacaoDocumento liquidacao, Contexto contexto);

	static interface Contexto {

		Map<String, Object> getAtributosLocais();

	}

}
