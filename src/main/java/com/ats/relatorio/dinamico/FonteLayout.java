/*
 * Describes a report font by name, PDF font name, size and style flags, and measures text height
 * and width for that font.
 */
package com.ats.relatorio.dinamico;

public interface FonteLayout {
	String getNomeFonte();

	String getNomeFontePdf();

	Integer getTamanhoFonte();

	Boolean getItalico();

	Boolean getNegrito();

	Boolean getSublinhado();
	
	String getItalicoAsString();

	String getNegritoAsString();

	String getSublinhadoAsString();

	Integer getAltura();

	Integer getLarguraEspaco();

	Integer calculaLarguraTexto(String texto);

	Integer calculaLarguraTexto(int caracteres);
}
