/*
 * Holds the criteria of a bank movement search: agency and account as text, the bank as an entity
 * and a period for the movement date. Each field is a plain property with a getter and setter and
 * no checks, so any of them may be null.
 */
package com.ats.banco.model.pojo.filtro;

import com.ats.framework.model.pojo.Periodo;
import com.ats.basico.model.pojo.Banco;
import java.util.Date;

import java.io.Serializable;

import com.ats.framework.model.pojo.impl.SearchFilterImpl;

public class MovimentoBancarioFilter extends SearchFilterImpl implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Agency and account are free text here, unlike TransferenciaBancariaFilter, which holds
	 * AgenciaBancaria and ContaBancaria entities.
	 */
	private String agencia;
	private Banco banco;
	private String conta;
	private Periodo dataMovimento;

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

	public Periodo getDataMovimento() {
		return dataMovimento;
	}

	public void setDataMovimento(Periodo dataMovimento) {
		this.dataMovimento = dataMovimento;
	}
}
