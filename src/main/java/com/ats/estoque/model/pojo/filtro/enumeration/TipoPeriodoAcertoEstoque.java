/*
 * Two period kinds: by the adjustment date or by the last change date.
 */
package com.ats.estoque.model.pojo.filtro.enumeration;

public enum TipoPeriodoAcertoEstoque {
	DATA_ACERTO,
	ULTIMA_ALTERACAO
}
