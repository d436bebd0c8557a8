package com.ats.venda.model.pojo.auxiliar.pedidoJava;

public class DadosParcelaAvulsaJavaImportacaoECF {






	//@@GEN
	private String dataVenc;
	private Double valor;

	public String getDataVenc() {
		return dataVenc;
	}

	public void setDataVenc(String dataVenc) {
		this.dataVenc = dataVenc;
	}

	public Double getValor() {
		return valor;
	}

	public void setValor(Double valor) {
		this.valor = valor;
	}
}
