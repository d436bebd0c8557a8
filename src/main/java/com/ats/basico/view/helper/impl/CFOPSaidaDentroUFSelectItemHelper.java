/*
 * Supplies CFOP options for this output case. The full list comes from
 * buscaCFOPsSaidaDentroEstado, a CST's list is its output CFOPs, and isCfopValido accepts only
 * codes that start with "5".
 */
package com.ats.basico.view.helper.impl;

import com.ats.basico.model.pojo.CFOP;
import com.ats.basico.model.pojo.CST;

import java.util.Collection;

public class CFOPSaidaDentroUFSelectItemHelper extends AbstractCFOPSelectItemHelper {

	private static final long serialVersionUID = 6379971766509798045L;

	@Override
	protected Collection<CFOP> listaCFOPs() {
		return getCFOPBO().buscaCFOPsSaidaDentroEstado();
	}

	@Override
	protected Collection<CFOP> listaCFOPs(CST cst) {
		return cst.getCfopsSaida();
	}

	@Override
	protected boolean isCfopValido(CFOP cfop) {
		// Only the first character is tested, so "5102" passes and "6102" fails.
		return cfop.getCfop().startsWith("5");
	}
}
