/*
 * Carries the criteria of a bank balance search: the reconciliation state as a SimNaoAmbos choice,
 * the bank accounts to include and the balance date, each as a plain property.
 */
package com.ats.banco.model.pojo.filtro;

import com.ats.basico.model.pojo.ContaBancaria;
import com.ats.framework.service.config.enumeration.SimNaoAmbos;
import java.util.Date;

import java.io.Serializable;

import com.ats.framework.model.pojo.impl.SearchFilterImpl;

public class SaldoBancarioFilter extends SearchFilterImpl implements Serializable {

	private static final long serialVersionUID = 1L;

	private SimNaoAmbos conciliado;
	/**
	 * The array is stored and returned as given, so later changes a caller makes to it show in the
	 * filter.
	 */
	private ContaBancaria[] contaBancarias;
	private Date dataSaldo;

	public SimNaoAmbos getConciliado() {
		return conciliado;
	}

	public void setConciliado(SimNaoAmbos conciliado) {
		this.conciliado = conciliado;
	}

	public ContaBancaria[] getContaBancarias() {
		return contaBancarias;
	}

	public void setContaBancarias(ContaBancaria[] contaBancarias) {
		this.contaBancarias = contaBancarias;
	}

	public Date getDataSaldo() {
		return dataSaldo;
	}

	public void setDataSaldo(Date dataSaldo) {
		this.dataSaldo = dataSaldo;
	}
}
