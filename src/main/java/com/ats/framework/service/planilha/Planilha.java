package com.ats.framework.service.planilha;

import java.io.Serializable;
import java.util.Collection;

/**
 * A spreadsheet made of sheets, each holding a matrix of cells.
 */
public interface Planilha extends Serializable {
	/**
	 * @return as várias guias da planilha
	 */
	Collection<GuiaPlanilha> getGuias();

	/**
	 * @param guias
	 *            as várias guias da planilha
	 */
	void setGuias(Collection<GuiaPlanilha> guias);
}
