/*
 * Enumerates eight adjustment kinds and lets each constant check whether it belongs to a given
 * collection of them.
 */
package com.ats.financeiro.model.pojo.enumeration;

import com.ats.framework.util.NullUtil;

import java.util.Collection;

public enum NFAjuste {
	NAO_UTILIZADO,
	ICMS_ST_TRANSPORTE,
	TRANSFERENCIA_CREDITO,
	AP_CRED_ICMS_ATV_PERMANENTE,
	NF_COMPLEMENTO,
	ENTRADA_DOC_PROPRIO,
	TRANSFERENCIA_ESTOQUE,
	NF_CUPOM;
	
	/**
	 * Compares this constant with each element using equals and returns true on the first match,
	 * or false once the loop ends without one.
	 */
	public boolean entre( Collection<NFAjuste> opcoes ) {
		for( NFAjuste opcao : NullUtil.collectionNotNull( opcoes ) ) {
			if( this.equals( opcao ) ) {
				return true;
			}
		}
		return false;
	}
}
