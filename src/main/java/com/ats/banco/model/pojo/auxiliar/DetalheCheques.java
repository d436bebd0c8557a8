package com.ats.banco.model.pojo.auxiliar;

import java.util.Date;

import java.io.Serializable;

public class DetalheCheques implements Serializable {

	private static final long serialVersionUID = 1L;

	private Date data;
	private String tipoMovimento;

	public Date getData() {
		return data;
	}

	public void setData(Date data) {
		this.data = data;
	}

	public String getTipoMovimento() {
		return tipoMovimento;
	}

	public void setTipoMovimento(String tipoMovimento) {
		this.tipoMovimento = tipoMovimento;
	}
}
