/*
 * Supplies the abstract CFOP select helper with entry CFOPs from outside the state: the whole list
 * comes from the CFOP business object, or a given CST supplies its own entry CFOPs, and validity
 * is judged by the code's leading digit.
 */
package com.ats.basico.view.helper.impl;

import com.ats.basico.model.pojo.CFOP;
import com.ats.basico.model.pojo.CST;

import java.util.Collection;

public class CFOPEntradaForaUFSelectItemHelper extends AbstractCFOPSelectItemHelper {

	/**
	 * Serializable
	 */
	private static final long serialVersionUID = -9028658193518152934L;

	@Override
	protected Collection<CFOP> listaCFOPs() {
		return getCFOPBO().buscaCFOPsEntradaForaEstado();
	}
	
	@Override
	protected Collection<CFOP> listaCFOPs(CST cst) {
		return cst.getCfopsEntrada();
	}

	@Override
	protected boolean isCfopValido(CFOP cfop) {
		// Example: code "2102" is valid, while "1102" is not.
		return cfop.getCfop().startsWith("2");
	}
}
