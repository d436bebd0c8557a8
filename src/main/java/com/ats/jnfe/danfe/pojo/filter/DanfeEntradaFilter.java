package com.ats.jnfe.danfe.pojo.filter;

import com.ats.framework.model.pojo.impl.DynamicFilter;

/**
 * POJO criado para validar os relatórios de DocumentoEntrada.
 * 
 */
public class DanfeEntradaFilter extends DynamicFilter {

	/** Serial UID. */
	private static final long serialVersionUID = 6033767121617509438L;

	/*==========================================================================================
	 * Atributos
	 *==========================================================================================*/

	/** Id do documento de entrada. */
	private long documentoEntradaId;

	/*==========================================================================================
	 * Getters and Setters
	 *==========================================================================================*/

	/**
	 * @return {@link #documentoEntradaId}.
	 */
	public long getDocumentoEntradaId() {
		// Primitive long: an id never set reads as 0, so 0 cannot be told apart from "not
		// informed".
		return documentoEntradaId;
	}

	/**
	 * @param documentoEntradaId
	 *            Atribui valor a {@link #documentoEntradaId}.
	 */
	public void setDocumentoEntradaId(long documentoEntradaId) {
		this.documentoEntradaId = documentoEntradaId;
	}

}
