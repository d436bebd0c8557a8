/*
 * Plain holder for a spreadsheet's sheets: setGuias stores the given collection reference and
 * getGuias returns that same reference, so callers share it.
 */
package com.ats.framework.service.planilha.impl;

import com.ats.framework.service.planilha.GuiaPlanilha;
import com.ats.framework.service.planilha.Planilha;

import java.util.Collection;

public class PlanilhaImpl implements Planilha {
	private Collection<GuiaPlanilha> guias;

	/**
	 * @return the guias
	 */
	@Override
	public Collection<GuiaPlanilha> getGuias() {
		return guias;
	}

	/**
	 * @param guias
	 *            the guias to set
	 */
	@Override
	public void setGuias(Collection<GuiaPlanilha> guias) {
		this.guias = guias;
	}
}
