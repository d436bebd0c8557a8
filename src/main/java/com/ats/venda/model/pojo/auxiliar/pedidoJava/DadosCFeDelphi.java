/*
 * Extends DadosCupomDelphi with the fields specific to a CF-e: SAT coupon number, cancellation
 * data, approximate tax amounts, per-tax totals, access key, QR code, status, the XML documents
 * and the SAT device identifiers. Every field is a plain String or Double that stays null until
 * set. The class parses, converts and checks none of them, so formats and consistency depend on
 * whoever fills the object. The inherited fields of DadosCupomDelphi come before these when the
 * object is filled.
 */
package com.ats.venda.model.pojo.auxiliar.pedidoJava;

/**
 * Dados do CF-e enviados pelo PDV (Delphi) ao web service de importação.
 */
public class DadosCFeDelphi extends DadosCupomDelphi {

	/**
	 * Kept as text, so leading zeros or padding sent by the point of sale are preserved.
	 */
	private String numeroCupomSat;
	/**
	 * A String rather than a Date, so the date format is whatever the sender uses; it must be
	 * parsed before any date comparison.
	 */
	private String dataCancelamento;
	private String motivoCancelamento;
	/**
	 * The complete cancellation XML as a single string; null when the coupon was not cancelled,
	 * since no default is assigned.
	 */
	private String xmlCancelamentoCFe;
	/**
	 * Amounts here are Double, so exact cent values such as 0.1 may carry binary rounding when
	 * summed.
	 */
	private Double valorOutrasDespesas;
	/**
	 * Three approximate tax amounts, federal, state and municipal, each set on its own; their sum
	 * is not kept anywhere in this class.
	 */
	private Double valorAproxTributoFederal;
	private Double valorAproxTributoEstadual;
	private Double valorAproxTributoMunicipal;
	/**
	 * ISS, COFINS and PIS each come as a triple: base, tax value and retained value. Nothing
	 * checks that a tax value agrees with its base.
	 */
	private Double totalBaseISS;
	private Double totalISS;
	private Double totalRetidoISS;
	private Double totalBaseCOFINS;
	private Double totalCOFINS;
	private Double totalRetidoCOFINS;
	private Double totalBasePIS;
	private Double totalPIS;
	private Double totalRetidoPIS;
	/**
	 * ICMS has a base and a value, plus separate exempt and other amounts in the two fields that
	 * follow.
	 */
	private Double totalBaseICMS;
	private Double totalICMS;
	private Double valorIsentaICMS;
	private Double valorOutrasICMS;
	/**
	 * Held as text; its length and check digit are not validated here.
	 */
	private String chaveAcesso;
	private String qrcode;
	/**
	 * Free text rather than an enum, so any status string is accepted.
	 */
	private String status;
	/**
	 * The whole CF-e XML in one string, which can be large; nothing here limits its size.
	 */
	private String xmlCFe;
	/**
	 * Serial number, activation code and manufacturer describe the SAT device that issued the
	 * coupon; all three are plain strings stored unchanged.
	 */
	private String numeroSerie;
	private String codigoAtivacao;
	private String fabricante;

	public String getNumeroCupomSat() {
		return numeroCupomSat;
	}

	public void setNumeroCupomSat(String numeroCupomSat) {
		this.numeroCupomSat = numeroCupomSat;
	}

	public String getDataCancelamento() {
		return dataCancelamento;
	}

	public void setDataCancelamento(String dataCancelamento) {
		this.dataCancelamento = dataCancelamento;
	}

	public String getMotivoCancelamento() {
		return motivoCancelamento;
	}

	public void setMotivoCancelamento(String motivoCancelamento) {
		this.motivoCancelamento = motivoCancelamento;
	}

	public String getXmlCancelamentoCFe() {
		return xmlCancelamentoCFe;
	}

	public void setXmlCancelamentoCFe(String xmlCancelamentoCFe) {
		this.xmlCancelamentoCFe = xmlCancelamentoCFe;
	}

	public Double getValorOutrasDespesas() {
		return valorOutrasDespesas;
	}

	public void setValorOutrasDespesas(Double valorOutrasDespesas) {
		this.valorOutrasDespesas = valorOutrasDespesas;
	}

	public Double getValorAproxTributoFederal() {
		return valorAproxTributoFederal;
	}

	public void setValorAproxTributoFederal(Double valorAproxTributoFederal) {
		this.valorAproxTributoFederal = valorAproxTributoFederal;
	}

	public Double getValorAproxTributoEstadual() {
		return valorAproxTributoEstadual;
	}

	public void setValorAproxTributoEstadual(Double valorAproxTributoEstadual) {
		this.valorAproxTributoEstadual = valorAproxTributoEstadual;
	}

	public Double getValorAproxTributoMunicipal() {
		return valorAproxTributoMunicipal;
	}

	public void setValorAproxTributoMunicipal(Double valorAproxTributoMunicipal) {
		this.valorAproxTributoMunicipal = valorAproxTributoMunicipal;
	}

	public Double getTotalBaseISS() {
		return totalBaseISS;
	}

	public void setTotalBaseISS(Double totalBaseISS) {
		this.totalBaseISS = totalBaseISS;
	}

	public Double getTotalISS() {
		return totalISS;
	}

	public void setTotalISS(Double totalISS) {
		this.totalISS = totalISS;
	}

	public Double getTotalRetidoISS() {
		return totalRetidoISS;
	}

	public void setTotalRetidoISS(Double totalRetidoISS) {
		this.totalRetidoISS = totalRetidoISS;
	}

	public Double getTotalBaseCOFINS() {
		return totalBaseCOFINS;
	}

	public void setTotalBaseCOFINS(Double totalBaseCOFINS) {
		this.totalBaseCOFINS = totalBaseCOFINS;
	}

	public Double getTotalCOFINS() {
		return totalCOFINS;
	}

	public void setTotalCOFINS(Double totalCOFINS) {
		this.totalCOFINS = totalCOFINS;
	}

	public Double getTotalRetidoCOFINS() {
		return totalRetidoCOFINS;
	}

	public void setTotalRetidoCOFINS(Double totalRetidoCOFINS) {
		this.totalRetidoCOFINS = totalRetidoCOFINS;
	}

	public Double getTotalBasePIS() {
		return totalBasePIS;
	}

	public void setTotalBasePIS(Double totalBasePIS) {
		this.totalBasePIS = totalBasePIS;
	}

	public Double getTotalPIS() {
		return totalPIS;
	}

	public void setTotalPIS(Double totalPIS) {
		this.totalPIS = totalPIS;
	}

	public Double getTotalRetidoPIS() {
		return totalRetidoPIS;
	}

	public void setTotalRetidoPIS(Double totalRetidoPIS) {
		this.totalRetidoPIS = totalRetidoPIS;
	}

	public Double getTotalBaseICMS() {
		return totalBaseICMS;
	}

	public void setTotalBaseICMS(Double totalBaseICMS) {
		this.totalBaseICMS = totalBaseICMS;
	}

	public Double getTotalICMS() {
		return totalICMS;
	}

	public void setTotalICMS(Double totalICMS) {
		this.totalICMS = totalICMS;
	}

	public Double getValorIsentaICMS() {
		return valorIsentaICMS;
	}

	public void setValorIsentaICMS(Double valorIsentaICMS) {
		this.valorIsentaICMS = valorIsentaICMS;
	}

	public Double getValorOutrasICMS() {
		return valorOutrasICMS;
	}

	public void setValorOutrasICMS(Double valorOutrasICMS) {
		this.valorOutrasICMS = valorOutrasICMS;
	}

	public String getChaveAcesso() {
		return chaveAcesso;
	}

	public void setChaveAcesso(String chaveAcesso) {
		this.chaveAcesso = chaveAcesso;
	}

	public String getQrcode() {
		return qrcode;
	}

	public void setQrcode(String qrcode) {
		this.qrcode = qrcode;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getXmlCFe() {
		return xmlCFe;
	}

	public void setXmlCFe(String xmlCFe) {
		this.xmlCFe = xmlCFe;
	}

	public String getNumeroSerie() {
		return numeroSerie;
	}

	public void setNumeroSerie(String numeroSerie) {
		this.numeroSerie = numeroSerie;
	}

	public String getCodigoAtivacao() {
		return codigoAtivacao;
	}

	public void setCodigoAtivacao(String codigoAtivacao) {
		this.codigoAtivacao = codigoAtivacao;
	}

	public String getFabricante() {
		return fabricante;
	}

	public void setFabricante(String fabricante) {
		this.fabricante = fabricante;
	}
}
