/*
 * Serializable description of one field on an absolute-positioned report layout: its box (top,
 * left, width, height), font name and size, bold, italic and underline flags, alignment and text.
 * It only stores values, with no units, defaults or range checks beyond the Java defaults.
 */
package com.ats.relatorio.model.pojo;

import java.io.Serializable;

/**
 * A field of the absolute layout, translated from CoordenadaCampoPagina for the report.
 */
public class CoordenadaCampoLayout implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Primitive ints default to 0, so an unset box sits at the origin with zero size, and negative
	 * values are not rejected.
	 */
	private int top;
	private int left;
	private int width;
	private int height;
	private String nomeFonte;
	/**
	 * Defaults to 0 when it is never set, since it is a primitive int.
	 */
	private int tamanhoFonte;
	/**
	 * The three style flags default to false and can be combined freely.
	 */
	private boolean negrito;
	private boolean italico;
	private boolean sublinhado;
	/**
	 * A free String, so any value is stored without checking it against a set of alignments.
	 */
	private String alinhamento;
	private String text;

	public int getTop() {
		return top;
	}
	public void setTop(int top) {
		this.top = top;
	}

	public int getLeft() {
		return left;
	}
	public void setLeft(int left) {
		this.left = left;
	}

	public int getWidth() {
		return width;
	}
	public void setWidth(int width) {
		this.width = width;
	}

	public int getHeight() {
		return height;
	}
	public void setHeight(int height) {
		this.height = height;
	}

	public String getNomeFonte() {
		return nomeFonte;
	}
	public void setNomeFonte(String nomeFonte) {
		this.nomeFonte = nomeFonte;
	}

	public int getTamanhoFonte() {
		return tamanhoFonte;
	}
	public void setTamanhoFonte(int tamanhoFonte) {
		this.tamanhoFonte = tamanhoFonte;
	}

	public boolean isNegrito() {
		return negrito;
	}
	public void setNegrito(boolean negrito) {
		this.negrito = negrito;
	}

	public boolean isItalico() {
		return italico;
	}
	public void setItalico(boolean italico) {
		this.italico = italico;
	}

	public boolean isSublinhado() {
		return sublinhado;
	}
	public void setSublinhado(boolean sublinhado) {
		this.sublinhado = sublinhado;
	}

	public String getAlinhamento() {
		return alinhamento;
	}
	public void setAlinhamento(String alinhamento) {
		this.alinhamento = alinhamento;
	}

	public String getText() {
		return text;
	}
	public void setText(String text) {
		this.text = text;
	}

}
