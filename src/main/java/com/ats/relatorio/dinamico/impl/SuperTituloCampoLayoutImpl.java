/*
 * Layout of a heading that spans a run of report columns, from campoInicio to campoFinal.
 * LayoutLoaderImpl sets the start once, at the first member field it meets, and moves the end on
 * every later member.
 */
package com.ats.relatorio.dinamico.impl;

import com.ats.relatorio.dinamico.CampoLayout;
import com.ats.relatorio.dinamico.SuperTituloCampoLayout;

import java.io.Serializable;

/** Implementação do layout de um super-título de um relatório. */
public class SuperTituloCampoLayoutImpl implements SuperTituloCampoLayout, Serializable {

	private String titulo;
	private CampoLayout campoInicio;
	private CampoLayout campoFinal;

	@Override
	public String getTitulo() {
		return this.titulo;
	}

	public void setTitulo(final String titulo) {
		this.titulo = titulo;
	}

	@Override
	public CampoLayout getCampoInicio() {
		return this.campoInicio;
	}

	public void setCampoInicio(final CampoLayout campoInicio) {
		this.campoInicio = campoInicio;
	}

	@Override
	public CampoLayout getCampoFinal() {
		return this.campoFinal;
	}

	public void setCampoFinal(final CampoLayout campoFinal) {
		this.campoFinal = campoFinal;
	}

}
