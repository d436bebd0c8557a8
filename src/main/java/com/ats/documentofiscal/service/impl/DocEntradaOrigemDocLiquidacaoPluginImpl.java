/*
 * Finds the entry document that produced a payable document and returns its id and number as the
 * origin of that document. Only payable documents are looked up; any other document, and a payable
 * with no entry document found, gives null. getTipo names this plugin as the entry-document kind
 * of origin lookup.
 */
package com.ats.documentofiscal.service.impl;

import com.ats.documentofiscal.model.bo.DocumentoEntradaBO;
import com.ats.documentofiscal.model.pojo.DocumentoEntrada;
import com.ats.documentofiscal.model.pojo.auxiliar.OrigemDocLiquidacaoAuxiliar;
import com.ats.documentofiscal.model.pojo.enumeration.TipoOrigemDocLiquidacao;
import com.ats.documentofiscal.service.OrigemDocLiquidacaoPlugin;
import com.ats.financeiro.model.pojo.Documento;
import com.ats.financeiro.model.pojo.DocumentoPagar;
import com.ats.framework.exception.ConfigurationException;

public class DocEntradaOrigemDocLiquidacaoPluginImpl implements OrigemDocLiquidacaoPlugin {

	/**
	 * Looks up the entry document a payable came from; it must be set before use.
	 */
	private DocumentoEntradaBO<DocumentoEntrada> bo;

	@Override
	public OrigemDocLiquidacaoAuxiliar buscaOrigemDocumento(final Documento documento) {
		// Documents other than payables skip the lookup and get null.
		if (documento instanceof DocumentoPagar) {
			DocumentoEntrada doc = this.getBo().buscaOrigemDocumento(documento);
			if (doc != null) {
				// Only the id and number of the entry document are copied into the result.
				OrigemDocLiquidacaoAuxiliar auxiliar = new OrigemDocLiquidacaoAuxiliar();
				auxiliar.setId(doc.getId());
				auxiliar.setNumeroOrigem(doc.getNumero());
				return auxiliar;
			}
		}
		return null;
	}

	@Override
	public TipoOrigemDocLiquidacao getTipo() {
		return TipoOrigemDocLiquidacao.DOC_ENTRADA;
	}

	//
	// Getters e Setters de injeção
	//
	public DocumentoEntradaBO<DocumentoEntrada> getBo() {
		// Throwing here makes a missing injection show up as a ConfigurationException at the first
		// lookup.
		if (this.bo == null) {
			throw new ConfigurationException("BO não foi configurado.");
		}
		return bo;
	}

	public void setBo(DocumentoEntradaBO<DocumentoEntrada> bo) {
		this.bo = bo;
	}

}
