/*
 * Holds one date's cash-flow line: receivables and payables, each split into a general amount and
 * cheques, the day balance, the running balance and the detail rows behind them. The getters
 * lazily replace a null amount with BigDecimal.ZERO, and a null detail list with a new empty
 * ArrayList, storing the replacement back into the field. Readers can therefore add and sum
 * without null checks. No balance is derived here; callers set saldoDoDia and saldoAcumulado
 * themselves.
 */
package com.ats.financeiro.model.pojo.auxiliar;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class FluxoDeCaixa {

	private Date data;
	private BigDecimal aReceber;
	private BigDecimal chequeAReceber;
	private BigDecimal aPagar;
	private BigDecimal chequeAPagar;
	private BigDecimal saldoDoDia;
	private BigDecimal saldoAcumulado;
	private List<DetalheFluxoDeCaixa> detalheFluxoDeCaixa;

	public Date getData() {
		return data;
	}

	public void setData(Date data) {
		this.data = data;
	}

	/**
	 * Writes ZERO into the field on first read. For example, after setaReceber(null),
	 * getaReceber() returns 0 and the field stays 0 until the next set. The same pattern applies
	 * to the other five amount getters.
	 */
	public BigDecimal getaReceber() {
		if(this.aReceber == null){
			this.aReceber = BigDecimal.ZERO;
		}
		return aReceber;
	}

	public void setaReceber(BigDecimal aReceber) {
		this.aReceber = aReceber;
	}

	public BigDecimal getChequeAReceber() {
		if(this.chequeAReceber == null){
			this.chequeAReceber = BigDecimal.ZERO;
		}
		
		return chequeAReceber;
	}

	public void setChequeAReceber(BigDecimal chequeAReceber) {
		this.chequeAReceber = chequeAReceber;
	}

	public BigDecimal getaPagar() {
		if(this.aPagar == null){
			this.aPagar = BigDecimal.ZERO;
		}
		return aPagar;
	}

	public void setaPagar(BigDecimal aPagar) {
		this.aPagar = aPagar;
	}

	public BigDecimal getChequeAPagar() {
		if(this.chequeAPagar == null){
			this.chequeAPagar = BigDecimal.ZERO;
		}
		return chequeAPagar;
	}

	public void setChequeAPagar(BigDecimal chequeAPagar) {
		this.chequeAPagar = chequeAPagar;
	}

	public BigDecimal getSaldoDoDia() {
		if(this.saldoDoDia == null){
			this.saldoDoDia = BigDecimal.ZERO;
		}
		return saldoDoDia;
	}

	public void setSaldoDoDia(BigDecimal saldoDoDia) {
		this.saldoDoDia = saldoDoDia;
	}

	public BigDecimal getSaldoAcumulado() {
		if(this.saldoAcumulado == null){
			this.saldoAcumulado = BigDecimal.ZERO;
		}
		return saldoAcumulado;
	}

	public void setSaldoAcumulado(BigDecimal saldoAcumulado) {
		this.saldoAcumulado = saldoAcumulado;
	}

	/**
	 * Creates and keeps the list on first read, so elements added to the returned list stay in
	 * this object.
	 */
	public List<DetalheFluxoDeCaixa> getDetalheFluxoDeCaixa() {
		if(this.detalheFluxoDeCaixa == null){
			this.detalheFluxoDeCaixa = new ArrayList<DetalheFluxoDeCaixa>();
		}
		return detalheFluxoDeCaixa;
	}

	/**
	 * Accepts null. The next getDetalheFluxoDeCaixa call then replaces it with a fresh empty list.
	 */
	public void setDetalheFluxoDeCaixa(List<DetalheFluxoDeCaixa> detalheFluxoDeCaixa) {
		this.detalheFluxoDeCaixa = detalheFluxoDeCaixa;
	}

}
