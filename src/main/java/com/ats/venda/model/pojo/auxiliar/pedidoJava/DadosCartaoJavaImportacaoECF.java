/*
 * Describes one card payment: card and plan identifiers, the amount, an authorization code and a
 * generated document reference. DadosCupomDelphi holds a list of these in its cartoes field.
 */
package com.ats.venda.model.pojo.auxiliar.pedidoJava;

/**
 * Dados trocados com o PDV pelo web service de importação de pedidos (dados cartao java importacao ecf).
 */
public class DadosCartaoJavaImportacaoECF {

	private String idCartao;
	private String idPlano;
	/**
	 * valor is a Double that may be null; callers must check it before unboxing to avoid a
	 * NullPointerException.
	 */
	private Double valor;
	private String codAutorizacao;
	private String docGerado;

	public String getIdCartao() {
		return idCartao;
	}

	public void setIdCartao(String idCartao) {
		this.idCartao = idCartao;
	}

	public String getIdPlano() {
		return idPlano;
	}

	public void setIdPlano(String idPlano) {
		this.idPlano = idPlano;
	}

	public Double getValor() {
		return valor;
	}

	public void setValor(Double valor) {
		this.valor = valor;
	}

	public String getCodAutorizacao() {
		return codAutorizacao;
	}

	public void setCodAutorizacao(String codAutorizacao) {
		this.codAutorizacao = codAutorizacao;
	}

	public String getDocGerado() {
		return docGerado;
	}

	public void setDocGerado(String docGerado) {
		this.docGerado = docGerado;
	}
}
