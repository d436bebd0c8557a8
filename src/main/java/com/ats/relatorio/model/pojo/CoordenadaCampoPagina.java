/*
 * Carries one field's position, size, font settings and text as they come from the page editor. It
 * is a plain mutable bean with no checks, so any value received, such as a negative offset or a
 * null font, is stored as is.
 */
package com.ats.relatorio.model.pojo;

import java.io.Serializable;

/**
 * A field placed on the page by the absolute layout editor, as the page sends it (CSS values).
 */
public class CoordenadaCampoPagina implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Offsets and size are primitive ints, so a field that was never set reads as 0 rather than
	 * null.
	 */
	private int top;
	private int left;
	private int width;
	private int height;
	/**
	 * Font and alignment settings are kept as strings, so a size such as 12px or a weight such as
	 * bold is stored exactly as given and nothing here parses or validates it.
	 */
	private String fontFamily;
	private String fontSize;
	private String fontWeight;
	private String fontStyle;
	private String textAlign;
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

	public String getFontFamily() {
		return fontFamily;
	}
	public void setFontFamily(String fontFamily) {
		this.fontFamily = fontFamily;
	}

	public String getFontSize() {
		return fontSize;
	}
	public void setFontSize(String fontSize) {
		this.fontSize = fontSize;
	}

	public String getFontWeight() {
		return fontWeight;
	}
	public void setFontWeight(String fontWeight) {
		this.fontWeight = fontWeight;
	}

	public String getFontStyle() {
		return fontStyle;
	}
	public void setFontStyle(String fontStyle) {
		this.fontStyle = fontStyle;
	}

	public String getTextAlign() {
		return textAlign;
	}
	public void setTextAlign(String textAlign) {
		this.textAlign = textAlign;
	}

	public String getText() {
		return text;
	}
	public void setText(String text) {
		this.text = text;
	}

}
