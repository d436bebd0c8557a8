/*
 * Groups the layout fields that share a horizontal band; top, left, bottom and right give the
 * rectangle around them. Nothing here computes those bounds from campos, so the code that fills
 * the list must also set them.
 */
package com.ats.relatorio.model.pojo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A row of the absolute layout: the fields that overlap vertically, and their bounds.
 */
public class LinhaLayoutAbsoluto implements Serializable {

	private static final long serialVersionUID = 1L;

	private int top;
	private int left;
	private int bottom;
	private int right;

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

	public int getBottom() {
		return bottom;
	}
	public void setBottom(int bottom) {
		this.bottom = bottom;
	}

	public int getRight() {
		return right;
	}
	public void setRight(int right) {
		this.right = right;
	}

	/**
	 * Created empty with the row and returned directly with no setter, so callers add fields to
	 * this same list.
	 */
	private List<CoordenadaCampoLayout> campos = new ArrayList<CoordenadaCampoLayout>();

	public List<CoordenadaCampoLayout> getCampos() {
		return campos;
	}
}
