package com.ats.telefonia.model.pojo.auxiliar;

import java.math.BigDecimal;

/**
 * Keeps plan commission and services commission apart. No total is computed here, and either value
 * may be null.
 */
public class ValorComissaoAuxiliar {

	private BigDecimal valorComissaoPlano; 
	private BigDecimal valorComissaoServicos; 
	
	/**
	 * @return the valorComissaoPlano
	 */
	public BigDecimal getValorComissaoPlano() {
		return valorComissaoPlano;
	}

	/**
	 * @param valorComissaoPlano the valorComissaoPlano to set
	 */
	public void setValorComissaoPlano(BigDecimal valorComissaoPlano) {
		this.valorComissaoPlano = valorComissaoPlano;
	}

	/**
	 * @return the valorComissaoServicos
	 */
	public BigDecimal getValorComissaoServicos() {
		return valorComissaoServicos;
	}

	/**
	 * @param valorComissaoServicos the valorComissaoServicos to set
	 */
	public void setValorComissaoServicos(BigDecimal valorComissaoServicos) {
		this.valorComissaoServicos = valorComissaoServicos;
	}
	
}
