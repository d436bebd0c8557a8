/*
 * Extends OrigemDocumentoFinanceiroPedido with two nullable Integer fields, coo and numeroMaquina,
 * stored as given with no validation; everything else comes from the superclass.
 */
package com.ats.ecf.model.pojo.auxiliar;

import com.ats.venda.model.pojo.auxiliar.OrigemDocumentoFinanceiroPedido;

public class OrigemDocumentoFinanceiroCupom extends OrigemDocumentoFinanceiroPedido {

	private static final long serialVersionUID = 8171256356201463678L;

	private Integer coo;
	private Integer numeroMaquina;
	
	public Integer getCoo() {
		return coo;
	}
	public void setCoo(Integer coo) {
		this.coo = coo;
	}
	public Integer getNumeroMaquina() {
		return numeroMaquina;
	}
	public void setNumeroMaquina(Integer numeroMaquina) {
		this.numeroMaquina = numeroMaquina;
	}
	
}
