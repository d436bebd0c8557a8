/*
 * Mutable font description that passes its name and size to FontUtil for every measurement. The
 * style flags are returned through NullUtil.booleanNotNull, and their string forms are the
 * toString of those results. The size must be set before any width is measured, because it is
 * unboxed with intValue.
 */
package com.ats.relatorio.dinamico.impl;

import com.ats.framework.util.NullUtil;
import com.ats.relatorio.dinamico.FonteLayout;
import com.ats.relatorio.util.FontUtil;

public class FonteLayoutImpl implements FonteLayout {
	private String nomeFonte;
	private String nomeFontePdf;
	private Integer tamanhoFonte;
	private Boolean italico;
	private Boolean negrito;
	private Boolean sublinhado;

	/**
	 * Leaves every property null, to be filled in through the setters.
	 */
	public FonteLayoutImpl() {
		// Nada a fazer.
	}

	/**
	 * Sets the name, PDF name and size; the style flags stay unset.
	 */
	public FonteLayoutImpl(final String nomeFonte, final String nomeFontePdf, final Integer tamanhoFonte) {
		setNomeFonte(nomeFonte);
		setNomeFontePdf(nomeFontePdf);
		setTamanhoFonte(tamanhoFonte);
	}

	@Override
	public String getNomeFonte() {
		return nomeFonte;
	}

	public void setNomeFonte(final String nomeFonte) {
		this.nomeFonte = nomeFonte;
	}

	@Override
	public String getNomeFontePdf() {
		return nomeFontePdf;
	}

	public void setNomeFontePdf(final String nomeFontePdf) {
		this.nomeFontePdf = nomeFontePdf;
	}

	@Override
	public Integer getTamanhoFonte() {
		return tamanhoFonte;
	}

	public void setTamanhoFonte(final Integer tamanhoFonte) {
		this.tamanhoFonte = tamanhoFonte;
	}

	@Override
	public Integer getAltura() {
		return FontUtil.alturaFonte(getNomeFonte(), getTamanhoFonte());
	}

	@Override
	public Integer getLarguraEspaco() {
		// Width of a single lowercase a in this font and size.
		return FontUtil.larguraTexto(getNomeFonte(), getTamanhoFonte().intValue(), "a");
	}

	@Override
	public Integer calculaLarguraTexto(final String texto) {
		return FontUtil.larguraTexto(getNomeFonte(), getTamanhoFonte().intValue(), texto);
	}

	@Override
	public Integer calculaLarguraTexto(final int caracteres) {
		// Builds a string of that many uppercase A characters and measures it. For example, 3
		// measures AAA and 0 measures the empty string.
		final StringBuffer sb = new StringBuffer();
		for (int i = 0; i != caracteres; ++i) {
			sb.append('A');
		}
		return calculaLarguraTexto(sb.toString());
	}

	@Override
	public Boolean getItalico() {
		return NullUtil.booleanNotNull(italico);
	}

	public void setItalico(final Boolean italico) {
		this.italico = italico;
	}

	@Override
	public Boolean getNegrito() {
		return NullUtil.booleanNotNull(negrito);
	}

	public void setNegrito(final Boolean negrito) {
		this.negrito = negrito;
	}

	@Override
	public Boolean getSublinhado() {
		return NullUtil.booleanNotNull(sublinhado);
	}

	public void setSublinhado(final Boolean sublinhado) {
		this.sublinhado = sublinhado;
	}

	@Override
	public String getItalicoAsString() {
		return getItalico().toString();
	}

	@Override
	public String getNegritoAsString() {
		return getNegrito().toString();
	}

	@Override
	public String getSublinhadoAsString() {
		return getSublinhado().toString();
	}
}
