/*
 * Criteria holder with a bank, a customer, one branch, a cheque number and a deposit period; all
 * start null.
 */
package com.ats.banco.model.pojo.filtro;

import com.ats.basico.model.pojo.Banco;
import com.ats.basico.model.pojo.Cliente;
import com.ats.basico.model.pojo.Filial;
import com.ats.framework.model.pojo.Periodo;

import java.io.Serializable;

import com.ats.framework.model.pojo.impl.SearchFilterImpl;

public class EstornoDepositoChequeFilter extends SearchFilterImpl implements Serializable {

	private static final long serialVersionUID = 1L;

	private Banco banco;
	/**
	 * Cliente rather than the Pessoa reference used by the other cheque filters.
	 */
	private Cliente cliente;
	/**
	 * A single Filial, unlike the branch arrays in the deposit filters.
	 */
	private Filial filial;
	/**
	 * Integer wrapper, so null means no number was given.
	 */
	private Integer numeroCheque;
	/**
	 * Period of the deposit date rather than of the cheque's own dates.
	 */
	private Periodo periodoDeposito;

	public Banco getBanco() {
		return banco;
	}

	public void setBanco(Banco banco) {
		this.banco = banco;
	}

	public Cliente getCliente() {
		return cliente;
	}

	public void setCliente(Cliente cliente) {
		this.cliente = cliente;
	}

	public Filial getFilial() {
		return filial;
	}

	public void setFilial(Filial filial) {
		this.filial = filial;
	}

	public Integer getNumeroCheque() {
		return numeroCheque;
	}

	public void setNumeroCheque(Integer numeroCheque) {
		this.numeroCheque = numeroCheque;
	}

	public Periodo getPeriodoDeposito() {
		return periodoDeposito;
	}

	public void setPeriodoDeposito(Periodo periodoDeposito) {
		this.periodoDeposito = periodoDeposito;
	}
}
