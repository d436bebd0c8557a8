/*
 * Extends the document origin with the list of documents settled through it, each holding an id, a
 * td code and a document number. Equality and hashing are inherited, so they still depend only on
 * the parent's document id and ignore this list.
 */
package com.ats.financeiro.model.pojo.auxiliar;

import java.io.Serializable;
import java.util.List;

public class OrigemDocumentoFinanceiroLiquidacao extends OrigemDocumentoFinanceiro {
	
	private static final long serialVersionUID = -7426459474425928914L;
	
	/**
	 * Stored and returned as given, with no copy, so changes made through the getter's result show
	 * up here. It stays null until set.
	 */
	private List<DocumentoLiquidado> liquidados;

	public List<DocumentoLiquidado> getLiquidados() {
		return liquidados;
	}

	public void setLiquidados(List<DocumentoLiquidado> liquidados) {
		this.liquidados = liquidados;
	}

	/**
	 * Serializable, so the list can be serialized together with its Serializable parent.
	 */
	public static class DocumentoLiquidado implements Serializable {

		private static final long serialVersionUID = 2756662540280130895L;
		
		private Long documentoId;
		private String td;
		private String numeroDocumento;
		
		public DocumentoLiquidado() {

		}

		/**
		 * Fills all three fields at once; the no-argument constructor leaves them all null.
		 */
		public DocumentoLiquidado(Long documentoId, String td, String numeroDocumento) {
			this.documentoId = documentoId;
			this.td = td;
			this.numeroDocumento = numeroDocumento;
		}

		public Long getDocumentoId() {
			return documentoId;
		}
		public void setDocumentoId(Long documentoId) {
			this.documentoId = documentoId;
		}
		public String getTd() {
			return td;
		}
		public void setTd(String td) {
			this.td = td;
		}
		public String getNumeroDocumento() {
			return numeroDocumento;
		}
		public void setNumeroDocumento(String numeroDocumento) {
			this.numeroDocumento = numeroDocumento;
		}
		
	}
	
}
