/*
 * Holds one CST record as six independent properties, each read and written through a plain getter
 * and setter with no checks or conversion.
 */
package com.ats.venda.model.pojo.auxiliar.pedidoJava;

/**
 * Dados trocados com o PDV pelo web service de importação de pedidos (dados cstjava sincronizacao ecf).
 */
public class DadosCSTJavaSincronizacaoECF {

	/**
	 * ativo is text rather than a boolean; whatever string is set is returned unchanged, and it
	 * stays null until set.
	 */
	private String ativo;
	private Long idCST;
	/**
	 * version is a String here, while the classification and convenio records in this package keep
	 * version as a Date.
	 */
	private String version;
	private String cst;
	private String parteNaoTributadaICMS;
	private String parteNaoTributadaIPI;

	public String getAtivo() {
		return ativo;
	}

	public void setAtivo(String ativo) {
		this.ativo = ativo;
	}

	public Long getIdCST() {
		return idCST;
	}

	public void setIdCST(Long idCST) {
		this.idCST = idCST;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getCst() {
		return cst;
	}

	public void setCst(String cst) {
		this.cst = cst;
	}

	public String getParteNaoTributadaICMS() {
		return parteNaoTributadaICMS;
	}

	public void setParteNaoTributadaICMS(String parteNaoTributadaICMS) {
		this.parteNaoTributadaICMS = parteNaoTributadaICMS;
	}

	public String getParteNaoTributadaIPI() {
		return parteNaoTributadaIPI;
	}

	public void setParteNaoTributadaIPI(String parteNaoTributadaIPI) {
		this.parteNaoTributadaIPI = parteNaoTributadaIPI;
	}
}
