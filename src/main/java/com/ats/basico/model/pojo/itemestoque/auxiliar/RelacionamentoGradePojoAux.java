/*
 * Serializable carrier pairing one grade relationship with its stock quantity, average price and
 * cost price, so these figures can travel together without changing the grade object itself.
 */
package com.ats.basico.model.pojo.itemestoque.auxiliar;

import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;

import java.io.Serializable;

public class RelacionamentoGradePojoAux implements Serializable {

	private static final long serialVersionUID = -1186173433669055621L;
	
	private RelacionamentoGrade relacionamentoGrade;
	/**
	 * All three figures are boxed Doubles that stay null until set; the getters do not default
	 * them to zero, so callers doing arithmetic must check for null first.
	 */
	private Double estoque;
	private Double precoMedio;
	private Double precoCusto;
	
	public RelacionamentoGrade getRelacionamentoGrade() {
		return relacionamentoGrade;
	}
	public void setRelacionamentoGrade(RelacionamentoGrade relacionamentoGrade) {
		this.relacionamentoGrade = relacionamentoGrade;
	}
	public Double getEstoque() {
		return estoque;
	}
	public void setEstoque(Double estoque) {
		this.estoque = estoque;
	}
	public Double getPrecoMedio() {
		return precoMedio;
	}
	public void setPrecoMedio(Double precoMedio) {
		this.precoMedio = precoMedio;
	}
	public Double getPrecoCusto() {
		return precoCusto;
	}
	public void setPrecoCusto(Double precoCusto) {
		this.precoCusto = precoCusto;
	}
}
