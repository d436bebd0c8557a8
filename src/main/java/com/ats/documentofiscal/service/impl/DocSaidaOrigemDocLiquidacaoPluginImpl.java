/*
 * Finds the origin of a receivable document through the outgoing-document BO, which already
 * returns the id-and-number result, so it is passed back unchanged. Any other kind of document
 * gives null without a lookup. getTipo names this plugin as the outgoing-document kind of origin
 * lookup.
 */
package com.ats.documentofiscal.service.impl;

import com.ats.documentofiscal.model.bo.DocumentoSaidaBO;
import com.ats.documentofiscal.model.pojo.DocumentoSaida;
import com.ats.documentofiscal.model.pojo.auxiliar.OrigemDocLiquidacaoAuxiliar;
import com.ats.documentofiscal.model.pojo.enumeration.TipoOrigemDocLiquidacao;
import com.ats.documentofiscal.service.OrigemDocLiquidacaoPlugin;
import com.ats.financeiro.model.pojo.Documento;
import com.ats.financeiro.model.pojo.DocumentoReceber;
import com.ats.framework.exception.ConfigurationException;

public class DocSaidaOrigemDocLiquidacaoPluginImpl implements OrigemDocLiquidacaoPlugin {

	private DocumentoSaidaBO<DocumentoSaida> bo;

	@Override
	public OrigemDocLiquidacaoAuxiliar buscaOrigemDocumento(final Documento documento) {
		// Only receivables are looked up; the BO's result, null included, is returned as is.
		if (documento instanceof DocumentoReceber) {
			return this.getBo().buscaOrigemDocumento(documento);
		}
		return null;
	}

	@Override
	public TipoOrigemDocLiquidacao getTipo() {
		return TipoOrigemDocLiquidacao.DOC_SAIDA;
	}

	//
	// Getters e Setters de injeção
	//
	public DocumentoSaidaBO<DocumentoSaida> getBo() {
		// Throwing here makes a missing injection show up as a ConfigurationException at the first
		// lookup.
		if (this.bo == null) {
			throw new ConfigurationException("BO não foi configurado.");
		}
		return bo;
	}

	public void setBo(DocumentoSaidaBO<DocumentoSaida> bo) {
		this.bo = bo;
	}

}
