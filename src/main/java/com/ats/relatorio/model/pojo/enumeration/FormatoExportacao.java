/*
 * Export formats, each paired with a fixed identifier string; WORD maps to RTF and EXCEL to XLS.
 */
package com.ats.relatorio.model.pojo.enumeration;

public enum FormatoExportacao {

	CSV("CSV"), HTML("HTML"), PDF("PDF"), WORD("RTF"), TEXTO("TXT"), EXCEL("XLS"), XML("XML");

	private final String identificador;

	private FormatoExportacao(String identificador) {
		this.identificador = identificador;
	}

	public String getIdentificador() {
		return identificador;
	}

}
