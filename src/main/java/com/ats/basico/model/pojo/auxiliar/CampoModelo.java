package com.ats.basico.model.pojo.auxiliar;

/**
 * Campo disponível para um modelo de impressão matricial (lido de modeloImpressaoMatricial.camposDisponiveis.json).
 */
public class CampoModelo {

	private String descricao;
	private String expressao;

	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	public String getExpressao() {
		return expressao;
	}

	public void setExpressao(String expressao) {
		this.expressao = expressao;
	}
}
