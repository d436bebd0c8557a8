/*
 * Holds the three stock-adjustment values as plain fields with getters and setters. It does not
 * implement ParametroAcertoEstoque, and its setters take only the value, with no Filial, so it
 * carries one set of values without saying which branch they belong to. Each field starts as null.
 */
package com.ats.estoque.model.config.pojo;

import java.io.Serializable;

public class ParametroAcertoEstoquePojo implements Serializable {

	/**
	 * Boxed Boolean, so null means not set, distinct from false.
	 */
	private Boolean mexerDataEntradaSaida;	
	private Boolean infPrecoCustoEntrada;
	private Boolean demonstrarEstoque;

	public Boolean getInfPrecoCustoEntrada() {
		return infPrecoCustoEntrada;
	}

	public void setInfPrecoCustoEntrada(Boolean infPrecoCustoEntrada) {
		this.infPrecoCustoEntrada = infPrecoCustoEntrada;
	}

	public Boolean getMexerDataEntradaSaida() {
		return mexerDataEntradaSaida;
	}

	public void setMexerDataEntradaSaida(Boolean mexerDataEntradaSaida) {
		this.mexerDataEntradaSaida = mexerDataEntradaSaida;
	}

	public Boolean getDemonstrarEstoque() {
		return demonstrarEstoque;
	}

	public void setDemonstrarEstoque(Boolean demonstrarEstoque) {
		this.demonstrarEstoque = demonstrarEstoque;
	}
	
}
