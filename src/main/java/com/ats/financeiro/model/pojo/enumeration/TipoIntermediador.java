/*
 * Intermediary kind: a card or finance company, or an agreement.
 */
package com.ats.financeiro.model.pojo.enumeration;

public enum TipoIntermediador {

	CARTAO_FINANCEIRA, CONVENIO

}
