package com.ats.verba.model.pojo.consulta;

import com.ats.operadora.model.pojo.VerbaTelefonia;
import com.ats.venda.model.pojo.telefonia.TelefoneHabilitado;

import java.io.Serializable;

public class ValorVerbaTelefonia implements Serializable {

	private static final long serialVersionUID = 1L;

	private TelefoneHabilitado telefoneHabilitado;
	private Double valor;
	private VerbaTelefonia verba;

	public TelefoneHabilitado getTelefoneHabilitado() {
		return telefoneHabilitado;
	}

	public void setTelefoneHabilitado(TelefoneHabilitado telefoneHabilitado) {
		this.telefoneHabilitado = telefoneHabilitado;
	}

	public Double getValor() {
		return valor;
	}

	public void setValor(Double valor) {
		this.valor = valor;
	}

	public VerbaTelefonia getVerba() {
		return verba;
	}

	public void setVerba(VerbaTelefonia verba) {
		this.verba = verba;
	}
}
