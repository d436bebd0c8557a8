/*
 * Names a super-title heading that spans the columns from a first field to a last field.
 */
package com.ats.relatorio.dinamico;

public interface SuperTituloCampoLayout {
	String getTitulo();

	CampoLayout getCampoInicio();

	CampoLayout getCampoFinal();
}
