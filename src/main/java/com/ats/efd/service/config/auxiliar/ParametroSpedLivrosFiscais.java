package com.ats.efd.service.config.auxiliar;

import java.io.Serializable;

/**
 * Groups the three parameter sections. When built by SpedConfiguracaoServiceImpl.carrega, all
 * three are always non-null.
 */
public class ParametroSpedLivrosFiscais implements Serializable {

	private static final long serialVersionUID = -3859683514839753633L;

	private ParametroGeralSped geral;

	private ParametroContadorSped contador;

	private ParametroLivrosFiscais livrosFiscais;

	/**
	 * @return the geral
	 */
	public ParametroGeralSped getGeral() {
		return geral;
	}

	/**
	 * @param geral the geral to set
	 */
	public void setGeral(ParametroGeralSped geral) {
		this.geral = geral;
	}

	/**
	 * @return the contador
	 */
	public ParametroContadorSped getContador() {
		return contador;
	}

	/**
	 * @param contador the contador to set
	 */
	public void setContador(ParametroContadorSped contador) {
		this.contador = contador;
	}

	public ParametroLivrosFiscais getLivrosFiscais() {
		return livrosFiscais;
	}

	public void setLivrosFiscais(ParametroLivrosFiscais livrosFiscais) {
		this.livrosFiscais = livrosFiscais;
	}

}
