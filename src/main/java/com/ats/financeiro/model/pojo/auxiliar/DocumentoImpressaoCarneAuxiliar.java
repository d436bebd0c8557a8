/*
 * Declares no fields or methods beyond the serialization version id.
 */
package com.ats.financeiro.model.pojo.auxiliar;

import java.io.Serializable;

public class DocumentoImpressaoCarneAuxiliar implements Serializable {

	private static final long serialVersionUID = 1L;
}
