/*
 * Criteria for ranking products: a period, which value the ranking is based on, and two BigDecimal
 * limits, A and B. It is a plain class with no base type or Serializable.
 */
package com.ats.venda.model.pojo.filtro;

import com.ats.basico.model.pojo.itemestoque.enumeration.ValorConsideradoRanking;
import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.model.util.PeriodoUtil;

import java.math.BigDecimal;

public class RankingProdutoFilter {

	private Periodo periodo;
	private ValorConsideradoRanking valorConsiderado;
	/**
	 * Both limits start null, and the setters do not check their order relative to each other.
	 */
	private BigDecimal limiteA;
	private BigDecimal limiteB;
	
	public RankingProdutoFilter() {}

	/**
	 * Lazy default: while the field is null, the first read stores PeriodoUtil.semestre() in the
	 * field and returns it. Later reads reuse that instance until setPeriodo changes it.
	 */
	public Periodo getPeriodo() {
		
		if(periodo == null) {
			periodo = PeriodoUtil.semestre();
		}
		
		return periodo;
	}
	
	public void setPeriodo(Periodo periodo) {
		this.periodo = periodo;
	}
	
	public ValorConsideradoRanking getValorConsiderado() {
		return valorConsiderado;
	}

	public void setValorConsiderado(ValorConsideradoRanking valorConsiderado) {
		this.valorConsiderado = valorConsiderado;
	}

	public BigDecimal getLimiteA() {
		return limiteA;
	}

	public void setLimiteA(BigDecimal limiteA) {
		this.limiteA = limiteA;
	}

	public BigDecimal getLimiteB() {
		return limiteB;
	}

	public void setLimiteB(BigDecimal limiteB) {
		this.limiteB = limiteB;
	}

}
