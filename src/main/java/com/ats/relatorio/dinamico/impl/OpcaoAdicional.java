package com.ats.relatorio.dinamico.impl;

import java.io.Serializable;

/** Define opções adicionais para a geração do relatório. */
public class OpcaoAdicional implements Serializable {

	/**
	 * Changing this breaks reading instances serialised with the current value.
	 */
	private static final long serialVersionUID = 7145753646325299142L;

	/** Define se a data e hora de geração serão impressas no cabeçalho do relatório. */
	private Boolean imprimeDataHoraImpressao;

	/** Indica um nome de modelo diferente do valor padrão para a montagem do layout do relatório. */
	private String nomeModelo;

	/** Configura o relatório para imprimir duas páginas por folha. */
	private Boolean doisPorPagina;

	/** número de vias a serem impressas. */
	private Integer numeroVias;

	/** Define se os filtros utilizados devem ser impressos. */
	private Boolean imprimeFiltros;

	/** Define se o relatório deve ser gerado em um arquivo .zip */
	private Boolean imprimeZip;
	
	public Boolean getImprimeDataHoraImpressao() {
		return imprimeDataHoraImpressao;
	}

	public void setImprimeDataHoraImpressao(final Boolean imprimeDataHoraImpressao) {
		this.imprimeDataHoraImpressao = imprimeDataHoraImpressao;
	}

	public String getNomeModelo() {
		return nomeModelo;
	}

	public void setNomeModelo(final String nomeModelo) {
		this.nomeModelo = nomeModelo;
	}

	public Boolean getDoisPorPagina() {
		return doisPorPagina;
	}

	public void setDoisPorPagina(final Boolean doisPorPagina) {
		this.doisPorPagina = doisPorPagina;
	}

	public Integer getNumeroVias() {
		return numeroVias;
	}

	public void setNumeroVias(final Integer numeroVias) {
		this.numeroVias = numeroVias;
	}

	public Boolean getImprimeFiltros() {
		return imprimeFiltros;
	}

	public void setImprimeFiltros(final Boolean imprimeFiltros) {
		this.imprimeFiltros = imprimeFiltros;
	}

	public void setImprimeZip(Boolean imprimeZip) {
		this.imprimeZip = imprimeZip;
	}

	public Boolean getImprimeZip() {
		return imprimeZip;
	}
	
}
