/*
 * Search criteria for cheque deposits: bank, branches, ordering choice, entry period, an
 * active-branch flag and a value range; the same as DepositoChequeEmitidoFilter without the cheque
 * number.
 */
package com.ats.banco.model.pojo.filtro;

import com.ats.banco.model.pojo.enumeration.OrdemChequeDeposito;
import com.ats.basico.model.pojo.Banco;
import com.ats.basico.model.pojo.Filial;
import com.ats.framework.model.pojo.Periodo;

import java.io.Serializable;

import com.ats.framework.model.pojo.impl.SearchFilterImpl;

public class DepositoChequeFilter extends SearchFilterImpl implements Serializable {

	private static final long serialVersionUID = 1L;

	private Banco banco;
	/**
	 * Several branches can be chosen; null and a zero-length array differ.
	 */
	private Filial[] filiais;
	/**
	 * Chooses between DATA_ENTRADA and VALOR_CHEQUE; null when no choice was made.
	 */
	private OrdemChequeDeposito ordemCheque;
	private Periodo periodoEntrada;
	/**
	 * Boolean wrapper: null is a third state beside true and false.
	 */
	private Boolean somenteFilialAtiva;
	/**
	 * Two ends of a value range; either can be null, and their order is not checked.
	 */
	private Double valorFinal;
	private Double valorInicial;

	public Banco getBanco() {
		return banco;
	}

	public void setBanco(Banco banco) {
		this.banco = banco;
	}

	public Filial[] getFiliais() {
		return filiais;
	}

	public void setFiliais(Filial[] filiais) {
		this.filiais = filiais;
	}

	public OrdemChequeDeposito getOrdemCheque() {
		return ordemCheque;
	}

	public void setOrdemCheque(OrdemChequeDeposito ordemCheque) {
		this.ordemCheque = ordemCheque;
	}

	public Periodo getPeriodoEntrada() {
		return periodoEntrada;
	}

	public void setPeriodoEntrada(Periodo periodoEntrada) {
		this.periodoEntrada = periodoEntrada;
	}

	public Boolean getSomenteFilialAtiva() {
		return somenteFilialAtiva;
	}

	public void setSomenteFilialAtiva(Boolean somenteFilialAtiva) {
		this.somenteFilialAtiva = somenteFilialAtiva;
	}

	public Double getValorFinal() {
		return valorFinal;
	}

	public void setValorFinal(Double valorFinal) {
		this.valorFinal = valorFinal;
	}

	public Double getValorInicial() {
		return valorInicial;
	}

	public void setValorInicial(Double valorInicial) {
		this.valorInicial = valorInicial;
	}
}
