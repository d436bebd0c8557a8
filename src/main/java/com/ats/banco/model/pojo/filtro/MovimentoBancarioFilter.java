package com.ats.banco.model.pojo.filtro;

import com.ats.basico.model.pojo.Banco;
import java.util.Date;

import java.io.Serializable;

import com.ats.framework.model.pojo.impl.SearchFilterImpl;

public class MovimentoBancarioFilter extends SearchFilterImpl implements Serializable {

	private static final long serialVersionUID = 1L;

	private Object agencia; /*TODO type*/
	private Banco banco;
	private Object conta; /*TODO type*/
	private Date dataMovimento;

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

	public Date getDataMovimento() {
		return dataMovimento;
	}

	public void setDataMovimento(Date dataMovimento) {
		this.dataMovimento = dataMovimento;
	}
}
