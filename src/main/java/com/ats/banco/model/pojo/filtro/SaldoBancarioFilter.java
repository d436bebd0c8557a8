package com.ats.banco.model.pojo.filtro;

import java.util.Date;

import java.io.Serializable;

import com.ats.framework.model.pojo.impl.SearchFilterImpl;

public class SaldoBancarioFilter extends SearchFilterImpl implements Serializable {

	private static final long serialVersionUID = 1L;

	private Object conciliado; /*TODO type*/
	private Object contaBancarias; /*TODO type*/
	private Date dataSaldo;

	public Object getConciliado() {
		return conciliado;
	}

	public void setConciliado(Object conciliado) {
		this.conciliado = conciliado;
	}

	public Object getContaBancarias() {
		return contaBancarias;
	}

	public void setContaBancarias(Object contaBancarias) {
		this.contaBancarias = contaBancarias;
	}

	public Date getDataSaldo() {
		return dataSaldo;
	}

	public void setDataSaldo(Date dataSaldo) {
		this.dataSaldo = dataSaldo;
	}
}
