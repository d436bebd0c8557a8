package com.ats.framework.service.planilha;

import java.io.Serializable;

/**
 * Representa uma das guias da planilha
 */
public interface GuiaPlanilha extends Serializable {
	/**
	 * @return o nome da guia
	 */
	String getNome();

	/**
	 * @param nome
	 *            o nome da guia
	 */
	void setNome(String nome);

	/**
	 * @return as células da guia
	 */
	CelulaPlanilha[][] getCelulas();

	/**
	 * @param celulas
	 *            as células da guia
	 */
	void setCelulas(CelulaPlanilha[][] celulas);
}
