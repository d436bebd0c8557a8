package com.ats.framework.service.planilha.impl;

import com.ats.framework.service.planilha.CelulaPlanilha;
import com.ats.framework.service.planilha.GuiaPlanilha;

/**
 * Uma guia (folha) da planilha: o nome e a matriz de células (linhas x colunas).
 */
public class GuiaPlanilhaImpl implements GuiaPlanilha {

	private static final long	serialVersionUID	= 1L;

	private String				nome;

	private CelulaPlanilha[][]	celulas;

	@Override
	public String getNome() {
		return nome;
	}

	@Override
	public void setNome(String nome) {
		this.nome = nome;
	}

	@Override
	public CelulaPlanilha[][] getCelulas() {
		return celulas;
	}

	@Override
	public void setCelulas(CelulaPlanilha[][] celulas) {
		this.celulas = celulas;
	}
}
