package com.ats.framework.service.planilha.impl;

/**
 * Tipos de alinhamentos de texto nas células
 */
public enum AlinhamentoPlanilha {
	/**
	 * Each constant carries its CSS text-align value, returned by getCss.
	 */
	ESQUERDA("left"), CENTRO("center"), DIREITA("right"), JUSTIFICA("justify");

	private final String css;

	private AlinhamentoPlanilha(String css) {
		this.css = css;
	}

	/**
	 * @return the css
	 */
	public String getCss() {
		return css;
	}
}
