/*
 * Describes one report column: its title, its width in characters, alignment, data type, mask and
 * totalization, the layout that owns it and an optional super-title. The alignment and
 * totalization constants are the plain strings that the implementation uses as defaults.
 */
package com.ats.relatorio.dinamico;

import com.ats.relatorio.model.pojo.enumeration.TipoCampo;

public interface CampoLayout {
	String ALINHA_ESQUERDA = "Left";
	String ALINHA_DIREITA = "Right";
	String ALINHA_CENTRO = "Center";
	String TOTALIZACAO_NENHUMA = "";
	String TOTALIZACAO_CONTAGEM = "Count";
	String TOTALIZACAO_SOMA = "Sum";

	Integer getId();

	Integer getNivelAgrupamento();

	String getTitulo();

	Integer getTamanho();

	String getAlinhamento();

	TipoCampo getTipo();

	String getMascara();

	String getTotalizacao();

	String getMascaraSumario();

	Layout getLayout();

	void setLayout(Layout layout);

	String getNomeClasse();

	Integer getLarguraEmPixels();

	SuperTituloCampoLayout getSuperTitulo();
}
