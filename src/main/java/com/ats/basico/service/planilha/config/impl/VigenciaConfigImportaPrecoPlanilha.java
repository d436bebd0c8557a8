package com.ats.basico.service.planilha.config.impl;

/**
 * Onde fica, na planilha importada, a vigência dos preços: a célula e o trecho do texto.
 */
public class VigenciaConfigImportaPrecoPlanilha {

	private String nomeCelula;
	private Integer posicaoInicial;
	private Integer posicaoFinal;

	public String getNomeCelula() {
		return nomeCelula;
	}

	public void setNomeCelula(String nomeCelula) {
		this.nomeCelula = nomeCelula;
	}

	public Integer getPosicaoInicial() {
		return posicaoInicial;
	}

	public void setPosicaoInicial(Integer posicaoInicial) {
		this.posicaoInicial = posicaoInicial;
	}

	public Integer getPosicaoFinal() {
		return posicaoFinal;
	}

	public void setPosicaoFinal(Integer posicaoFinal) {
		this.posicaoFinal = posicaoFinal;
	}
}
