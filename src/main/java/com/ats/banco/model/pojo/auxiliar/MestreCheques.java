package com.ats.banco.model.pojo.auxiliar;

import com.ats.basico.model.pojo.Banco;

import java.io.Serializable;

public class MestreCheques implements Serializable {

	private static final long serialVersionUID = 1L;

	private Object agencia; /*TODO type*/
	private Banco banco;
	private Object conta; /*TODO type*/
	private Object numeroCheque; /*TODO type*/

	public Object getAgencia() {
		return agencia;
	}

	public void setAgencia(Object agencia) {
		this.agencia = agencia;
	}

	public Banco getBanco() {
		return banco;
	}

	public void setBanco(Banco banco) {
		this.banco = banco;
	}

	public Object getConta() {
		return conta;
	}

	public void setConta(Object conta) {
		this.conta = conta;
	}

	public Object getNumeroCheque() {
		return numeroCheque;
	}

	public void setNumeroCheque(Object numeroCheque) {
		this.numeroCheque = numeroCheque;
	}
}
