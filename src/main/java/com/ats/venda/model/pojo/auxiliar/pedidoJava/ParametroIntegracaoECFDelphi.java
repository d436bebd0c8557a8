/*
 * Carries the session and fiscal setup that the PDV sends, as a bean with plain getters and
 * setters. It holds the logged branch and operator, the PDV number, NFC-e settings, the tax regime
 * and SAT device data. Every field is nullable and none is validated or defaulted here.
 */
package com.ats.venda.model.pojo.auxiliar.pedidoJava;

/**
 * Dados do ParametroIntegracaoECFDelphi enviados pelo PDV (Delphi) ao web service de importação.
 */
public class ParametroIntegracaoECFDelphi {

	/**
	 * A boxed Long; it stays null when the sender leaves it out.
	 */
	private Long idFilialLogada;
	private String loginOperador;
	/**
	 * A String rather than a number, so leading zeros such as 001 survive the round trip.
	 */
	private String numeroPDV;
	private String operacaoPAF;
	/**
	 * The NFC-e settings from here to serieNFCe are independent Strings; nothing checks that they
	 * are filled together.
	 */
	private String ambienteNFCe;
	/**
	 * A boxed Boolean, so code that tests it must handle null before unboxing.
	 */
	private Boolean importaServicoParaCupomFiscal;
	private String ufNFCe;
	/**
	 * Number and series are text, so the receiver must convert them before any numeric comparison.
	 */
	private String numeroNFCe;
	private String serieNFCe;
	/**
	 * The tax regime is a free String with no enumeration to restrict it.
	 */
	private String regimeTributario;
	/**
	 * The three SAT fields are independent Strings and may be partly filled; a consumer needing
	 * the device must check all of them.
	 */
	private String numeroSerieSAT;
	private String codigoAtivacaoSAT;
	private String fabricanteSAT;

	public Long getIdFilialLogada() {
		return idFilialLogada;
	}

	public void setIdFilialLogada(Long idFilialLogada) {
		this.idFilialLogada = idFilialLogada;
	}

	public String getLoginOperador() {
		return loginOperador;
	}

	public void setLoginOperador(String loginOperador) {
		this.loginOperador = loginOperador;
	}

	public String getNumeroPDV() {
		return numeroPDV;
	}

	public void setNumeroPDV(String numeroPDV) {
		this.numeroPDV = numeroPDV;
	}

	public String getOperacaoPAF() {
		return operacaoPAF;
	}

	public void setOperacaoPAF(String operacaoPAF) {
		this.operacaoPAF = operacaoPAF;
	}

	public String getAmbienteNFCe() {
		return ambienteNFCe;
	}

	public void setAmbienteNFCe(String ambienteNFCe) {
		this.ambienteNFCe = ambienteNFCe;
	}

	public Boolean getImportaServicoParaCupomFiscal() {
		return importaServicoParaCupomFiscal;
	}

	public void setImportaServicoParaCupomFiscal(Boolean importaServicoParaCupomFiscal) {
		this.importaServicoParaCupomFiscal = importaServicoParaCupomFiscal;
	}

	public String getUfNFCe() {
		return ufNFCe;
	}

	public void setUfNFCe(String ufNFCe) {
		this.ufNFCe = ufNFCe;
	}

	public String getNumeroNFCe() {
		return numeroNFCe;
	}

	public void setNumeroNFCe(String numeroNFCe) {
		this.numeroNFCe = numeroNFCe;
	}

	public String getSerieNFCe() {
		return serieNFCe;
	}

	public void setSerieNFCe(String serieNFCe) {
		this.serieNFCe = serieNFCe;
	}

	public String getRegimeTributario() {
		return regimeTributario;
	}

	public void setRegimeTributario(String regimeTributario) {
		this.regimeTributario = regimeTributario;
	}

	public String getNumeroSerieSAT() {
		return numeroSerieSAT;
	}

	public void setNumeroSerieSAT(String numeroSerieSAT) {
		this.numeroSerieSAT = numeroSerieSAT;
	}

	public String getCodigoAtivacaoSAT() {
		return codigoAtivacaoSAT;
	}

	public void setCodigoAtivacaoSAT(String codigoAtivacaoSAT) {
		this.codigoAtivacaoSAT = codigoAtivacaoSAT;
	}

	public String getFabricanteSAT() {
		return fabricanteSAT;
	}

	public void setFabricanteSAT(String fabricanteSAT) {
		this.fabricanteSAT = fabricanteSAT;
	}
}
