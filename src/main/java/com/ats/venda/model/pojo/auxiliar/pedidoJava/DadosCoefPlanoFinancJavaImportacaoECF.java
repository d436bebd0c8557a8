package com.ats.venda.model.pojo.auxiliar.pedidoJava;

public class DadosCoefPlanoFinancJavaImportacaoECF {






	//@@GEN
	private Integer diasCoeficiente;
	private Double coeficiente;

	public Integer getDiasCoeficiente() {
		return diasCoeficiente;
	}

	public void setDiasCoeficiente(Integer diasCoeficiente) {
		this.diasCoeficiente = diasCoeficiente;
	}

	public Double getCoeficiente() {
		return coeficiente;
	}

	public void setCoeficiente(Double coeficiente) {
		this.coeficiente = coeficiente;
	}
}
