package com.ats.venda.model.pojo.auxiliar.pedidoJava;

/**
 * Dados trocados com o PDV pelo web service de importação de pedidos (dados coef plano financ java importacao ecf).
 */
public class DadosCoefPlanoFinancJavaImportacaoECF {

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
