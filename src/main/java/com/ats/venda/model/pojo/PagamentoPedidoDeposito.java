package com.ats.venda.model.pojo;

import javax.persistence.Entity;

@Entity
public class PagamentoPedidoDeposito extends FormaPagamentoPedido {

	private static final long serialVersionUID = 1L;


	//@@GEN
	private Object contaBancaria;
	private Object numeroDocumento;
	private Object historico;

	public Object getContaBancaria() {
		return contaBancaria;
	}

	public void setContaBancaria(Object contaBancaria) {
		this.contaBancaria = contaBancaria;
	}

	public Object getNumeroDocumento() {
		return numeroDocumento;
	}

	public void setNumeroDocumento(Object numeroDocumento) {
		this.numeroDocumento = numeroDocumento;
	}

	public Object getHistorico() {
		return historico;
	}

	public void setHistorico(Object historico) {
		this.historico = historico;
	}
}
