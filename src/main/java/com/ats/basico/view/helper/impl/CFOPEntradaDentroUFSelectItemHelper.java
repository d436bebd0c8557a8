/*
 * Supplies the abstract CFOP select helper with entry CFOPs inside the state: the whole list comes
 * from the CFOP business object, or a given CST supplies its own entry CFOPs, and validity is
 * judged by the code's leading digit.
 */
package com.ats.basico.view.helper.impl;

import com.ats.basico.model.pojo.CFOP;
import com.ats.basico.model.pojo.CST;

import java.util.Collection;

public class CFOPEntradaDentroUFSelectItemHelper extends AbstractCFOPSelectItemHelper {

	/**
	 * Serializable
	 */
	private static final long serialVersionUID = 6379971766509798045L;

	@Override
	protected Collection<CFOP> listaCFOPs() {
		return getCFOPBO().buscaCFOPsEntradaDentroEstado();
	}

	@Override
	protected Collection<CFOP> listaCFOPs(CST cst) {
		return cst.getCfopsEntrada();
	}

	@Override
	protected boolean isCfopValido(CFOP cfop) {
		// Example: code "1102" is valid, while "2102" is not.
		return cfop.getCfop().startsWith("1");
	}
}
