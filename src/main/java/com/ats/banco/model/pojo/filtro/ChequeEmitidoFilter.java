/*
 * Search criteria for issued cheques: bank, agency, account, branches, number, person, a value
 * range, and a period with a choice of which date it refers to.
 */
package com.ats.banco.model.pojo.filtro;

import com.ats.banco.model.pojo.enumeration.SituacaoChequeEmitido;
import com.ats.banco.model.pojo.enumeration.TipoPeriodoChequeEmitido;
import com.ats.banco.model.pojo.enumeration.SituacaoCheque;
import com.ats.basico.model.pojo.Banco;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.basico.model.pojo.enumeration.TipoPeriodo;
import com.ats.framework.model.pojo.Periodo;

import java.io.Serializable;

import com.ats.framework.model.pojo.impl.SearchFilterImpl;

public class ChequeEmitidoFilter extends SearchFilterImpl implements Serializable {

	private static final long serialVersionUID = 1L;

	private String agencia;
	/**
	 * Bank is an entity here, while ChequeRecebidoFilter keeps it as text.
	 */
	private Banco banco;
	private String conta;
	/**
	 * Array of branches, so several can be chosen; null and a zero-length array are different
	 * states.
	 */
	private Filial[] filiais;
	private Integer numeroCheque;
	/**
	 * tipoPeriodo names which of the two cheque dates this period is meant for.
	 */
	private Periodo periodo;
	private Pessoa pessoa;
	/**
	 * Uses SituacaoChequeEmitido (ABERTO, AMBOS, QUITADO), not the broader SituacaoCheque stored
	 * on Cheque.
	 */
	private SituacaoChequeEmitido situacaoCheque;
	private TipoPeriodoChequeEmitido tipoPeriodo;
	/**
	 * valorInicial and valorFinal are the two ends of a value range; both are wrappers, so either
	 * end can stay null, and nothing here checks that the start is not above the end.
	 */
	private Double valorFinal;
	private Double valorInicial;

	public String getAgencia() {
		return agencia;
	}

	public void setAgencia(String agencia) {
		this.agencia = agencia;
	}

	public Banco getBanco() {
		return banco;
	}

	public void setBanco(Banco banco) {
		this.banco = banco;
	}

	public String getConta() {
		return conta;
	}

	public void setConta(String conta) {
		this.conta = conta;
	}

	public Filial[] getFiliais() {
		return filiais;
	}

	public void setFiliais(Filial[] filiais) {
		this.filiais = filiais;
	}

	public Integer getNumeroCheque() {
		return numeroCheque;
	}

	public void setNumeroCheque(Integer numeroCheque) {
		this.numeroCheque = numeroCheque;
	}

	public Periodo getPeriodo() {
		return periodo;
	}

	public void setPeriodo(Periodo periodo) {
		this.periodo = periodo;
	}

	public Pessoa getPessoa() {
		return pessoa;
	}

	public void setPessoa(Pessoa pessoa) {
		this.pessoa = pessoa;
	}

	public SituacaoChequeEmitido getSituacaoCheque() {
		return situacaoCheque;
	}

	public void setSituacaoCheque(SituacaoChequeEmitido situacaoCheque) {
		this.situacaoCheque = situacaoCheque;
	}

	public TipoPeriodoChequeEmitido getTipoPeriodo() {
		return tipoPeriodo;
	}

	public void setTipoPeriodo(TipoPeriodoChequeEmitido tipoPeriodo) {
		this.tipoPeriodo = tipoPeriodo;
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
