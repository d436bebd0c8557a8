package com.ats.documentofiscal.model.pojo.auxiliar;

import java.io.Serializable;

/**
 * Lot and entry document that imported a purchase order, filled by the HQL aliases of
 * OrdemCompraDAOImpl.buscaDadosImportacaoOrdemCompra: ids of the lot and the document, and the
 * document number.
 */
public class LoteNotaDocumentoEntradaAuxiliar implements Serializable {

	private static final long serialVersionUID = 1001867880432721812L;

	private Long lote;
	private Long documento;
	private String numeroDoc;

	public Long getLote() {
		return lote;
	}

	public void setLote(Long lote) {
		this.lote = lote;
	}

	public Long getDocumento() {
		return documento;
	}

	public void setDocumento(Long documento) {
		this.documento = documento;
	}

	public String getNumeroDoc() {
		return numeroDoc;
	}

	public void setNumeroDoc(String numeroDoc) {
		this.numeroDoc = numeroDoc;
	}
}
