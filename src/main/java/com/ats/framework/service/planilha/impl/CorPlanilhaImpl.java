/*
 * Mutable RGB colour for spreadsheet cells; the setters store any int without range checks.
 */
package com.ats.framework.service.planilha.impl;

import com.ats.framework.service.planilha.CorPlanilha;

/**
 * Cor de uma célula da planilha, pelos componentes vermelho, verde e azul (0 a 255).
 */
public class CorPlanilhaImpl implements CorPlanilha {

	private static final long	serialVersionUID	= 1L;

	private int					r;

	private int					g;

	private int					b;

	/**
	 * Leaves r, g and b at 0, the same colour that criaPreto builds.
	 */
	public CorPlanilhaImpl() {
	}

	public CorPlanilhaImpl(int r, int g, int b) {
		this.r = r;
		this.g = g;
		this.b = b;
	}

	/**
	 * Each call returns a new instance, so changing one returned colour never affects another.
	 */
	public static CorPlanilhaImpl criaBranco() {
		return new CorPlanilhaImpl(255, 255, 255);
	}

	public static CorPlanilhaImpl criaPreto() {
		return new CorPlanilhaImpl(0, 0, 0);
	}

	@Override
	public int getR() {
		return r;
	}

	@Override
	public void setR(int r) {
		this.r = r;
	}

	@Override
	public int getG() {
		return g;
	}

	@Override
	public void setG(int g) {
		this.g = g;
	}

	@Override
	public int getB() {
		return b;
	}

	@Override
	public void setB(int b) {
		this.b = b;
	}
}
