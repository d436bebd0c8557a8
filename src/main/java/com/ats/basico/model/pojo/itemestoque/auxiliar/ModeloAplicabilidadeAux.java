/*
 * Holds the brand name, model name, and first and last year of an applicability row, all as
 * strings.
 */
package com.ats.basico.model.pojo.itemestoque.auxiliar;

/**
 * Marca, modelo e anos de um veículo em que o item se aplica.
 */
public class ModeloAplicabilidadeAux {

	private String nomeMarca;
	private String nomeModelo;
	/**
	 * The years are strings, so they compare as text and accept empty or non-numeric values; parse
	 * them before checking a range.
	 */
	private String anoInicial;
	private String anoFinal;

	public String getNomeMarca() {
		return nomeMarca;
	}

	public void setNomeMarca(String nomeMarca) {
		this.nomeMarca = nomeMarca;
	}

	public String getNomeModelo() {
		return nomeModelo;
	}

	public void setNomeModelo(String nomeModelo) {
		this.nomeModelo = nomeModelo;
	}

	public String getAnoInicial() {
		return anoInicial;
	}

	public void setAnoInicial(String anoInicial) {
		this.anoInicial = anoInicial;
	}

	public String getAnoFinal() {
		return anoFinal;
	}

	public void setAnoFinal(String anoFinal) {
		this.anoFinal = anoFinal;
	}
}
