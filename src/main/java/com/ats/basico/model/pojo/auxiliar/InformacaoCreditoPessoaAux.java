/*
 * Holds a person's credit amounts as BigDecimal: generated, used and available.
 * totalCreditoDisponivel is stored as set rather than derived, so even with gerado 100 and
 * aproveitado 30 it stays null until a caller sets it.
 */
package com.ats.basico.model.pojo.auxiliar;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * No serialVersionUID is declared, so the runtime derives one from the class shape.
 */
public class InformacaoCreditoPessoaAux implements Serializable {
	
	private BigDecimal totalCreditoGerado;
	private BigDecimal totalCreditoAproveitado;
	private BigDecimal totalCreditoDisponivel;
	
	public BigDecimal getTotalCreditoGerado() {
		return totalCreditoGerado;
	}
	public void setTotalCreditoGerado(BigDecimal totalCreditoGerado) {
		this.totalCreditoGerado = totalCreditoGerado;
	}
	public BigDecimal getTotalCreditoAproveitado() {
		return totalCreditoAproveitado;
	}
	public void setTotalCreditoAproveitado(BigDecimal totalCreditoAproveitado) {
		this.totalCreditoAproveitado = totalCreditoAproveitado;
	}
	public BigDecimal getTotalCreditoDisponivel() {
		return totalCreditoDisponivel;
	}
	public void setTotalCreditoDisponivel(BigDecimal totalCreditoDisponivel) {
		this.totalCreditoDisponivel = totalCreditoDisponivel;
	}
}
