package com.ats.ordemservico.model.pojo.auxiliar;

import com.ats.jnfe.pojo.auxiliar.Retorno;

import java.io.Serializable;

public class RevisaoPeriodicaMestre implements Serializable {

	private static final long serialVersionUID = 1L;

	private Retorno retorno;

	public Retorno getRetorno() {
		return retorno;
	}

	public void setRetorno(Retorno retorno) {
		this.retorno = retorno;
	}
}
