/*
 * Supplies CFOP options for this output case. The full list comes from buscaCFOPsSaidaExterior, a
 * CST's list is its output CFOPs, and isCfopValido accepts only codes that start with "7".
 */
package com.ats.basico.view.helper.impl;

import com.ats.basico.model.pojo.CFOP;
import com.ats.basico.model.pojo.CST;

import java.util.Collection;

public class CFOPSaidaExteriorSelectItemHelper extends AbstractCFOPSelectItemHelper {

	private static final long serialVersionUID = -9028658193518152934L;

	@Override
	protected Collection<CFOP> listaCFOPs() {
		return getCFOPBO().buscaCFOPsSaidaExterior();
	}

	@Override
	protected Collection<CFOP> listaCFOPs(CST cst) {
		return cst.getCfopsSaida();
	}

	@Override
	protected boolean isCfopValido(CFOP cfop) {
		// Only the first character is tested, so "7101" passes and "5101" fails.
		return cfop.getCfop().startsWith("7");
	}
}
