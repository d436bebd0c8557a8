/*
 * Names TipoPeriodoEmissaoEntrada as the enumeration from which EnumerationSelectItemHelper builds
 * its select items.
 */
package com.ats.basico.view.helper.impl;

import com.ats.basico.model.pojo.enumeration.TipoPeriodoEmissaoEntrada;
import com.ats.framework.view.helper.impl.EnumerationSelectItemHelper;

public class TipoPeriodoEmissaoEntradaSelectItemHelper extends EnumerationSelectItemHelper<TipoPeriodoEmissaoEntrada> {
	
	private static final long serialVersionUID = -5520365385007772911L;

	public Class<TipoPeriodoEmissaoEntrada> getEnum() {
		return TipoPeriodoEmissaoEntrada.class;
	}
}
