/*
 * Holds six BigDecimal amounts (cmv, operating cost, commission, financial expenses, other
 * expenses and profitability) behind plain getters and setters, with no computation or checks;
 * each one starts null until it is set.
 */
package com.ats.venda.model.pojo.auxiliar.rentabilidade;

import java.io.Serializable;
import java.math.BigDecimal;

public class GraficoPizzaConsultaRentabilidadeDinamica implements Serializable{
	
	
	/**
	 * The fixed serialVersionUID keeps Java serialization from rejecting stored or transmitted
	 * instances after compatible changes to the class.
	 */
	private static final long serialVersionUID = -4642011339403246639L;

	/**
	 * Values are kept exactly as set, so callers must supply any rounding or null handling.
	 */
	private BigDecimal cmv;
	
	private BigDecimal custoOperacional;
	
	private BigDecimal comissao;
	
	private BigDecimal despesasFinanceiras;
	
	private BigDecimal outrasDespesas;
	
	private BigDecimal rentabilidade;

	public BigDecimal getCmv() {
		return cmv;
	}

	public void setCmv(BigDecimal cmv) {
		this.cmv = cmv;
	}

	public BigDecimal getCustoOperacional() {
		return custoOperacional;
	}

	public void setCustoOperacional(BigDecimal custoOperacional) {
		this.custoOperacional = custoOperacional;
	}

	public BigDecimal getComissao() {
		return comissao;
	}

	public void setComissao(BigDecimal comissao) {
		this.comissao = comissao;
	}

	public BigDecimal getDespesasFinanceiras() {
		return despesasFinanceiras;
	}

	public void setDespesasFinanceiras(BigDecimal despesasFinanceiras) {
		this.despesasFinanceiras = despesasFinanceiras;
	}

	public BigDecimal getOutrasDespesas() {
		return outrasDespesas;
	}

	public void setOutrasDespesas(BigDecimal outrasDespesas) {
		this.outrasDespesas = outrasDespesas;
	}

	public BigDecimal getRentabilidade() {
		return rentabilidade;
	}

	public void setRentabilidade(BigDecimal rentabilidade) {
		this.rentabilidade = rentabilidade;
	}
	
}
