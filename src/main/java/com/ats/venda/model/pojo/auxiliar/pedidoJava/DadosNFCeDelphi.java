/*
 * Carries the NFC-e document data for one sale: number and serie, status and environment, access
 * key, receipt, dates kept as text, the XML as one String, and totals per tax. It extends
 * DadosCupomDelphi, so an instance can be passed wherever that type is expected, and these fields
 * come in addition to the inherited ones. Every property declared here is a String or Double
 * wrapper with a plain getter and setter. Nothing is parsed, validated or computed, and a new
 * instance starts with these fields null.
 */
package com.ats.venda.model.pojo.auxiliar.pedidoJava;

/**
 * Dados do NFC-e enviados pelo PDV (Delphi) ao web service de importação.
 */
public class DadosNFCeDelphi extends DadosCupomDelphi {

	/**
	 * numeroNFCe and serie are text, so leading zeros are kept exactly as set.
	 */
	private String numeroNFCe;
	private String serie;
	/**
	 * codigoStatus and status are two independent fields, and this class keeps no link between a
	 * status code and its text.
	 */
	private String codigoStatus;
	/**
	 * Dates and times are Strings with no format enforced. Converting them to Date or java.time
	 * types, and handling a null or malformed value, is left to the code that reads them.
	 */
	private String dataEmissao;
	private String dataSaida;
	private String horaSaida;
	private String tipoAmbiente;
	/**
	 * Stored as given, with no length or check-digit validation.
	 */
	private String chaveAcesso;
	private String status;
	private String recibo;
	private String dataHoraRecibo;
	private String motivoCancelamento;
	/**
	 * imprimiuDanfe is text rather than a Boolean, so whatever value was written comes back
	 * unchanged, and no true/false meaning is applied here.
	 */
	private String imprimiuDanfe;
	/**
	 * The whole XML document is held in memory as one String with no parsing, and its size is
	 * bounded only by what the setter receives.
	 */
	private String xmlNFCe;
	/**
	 * Totals are stored values, not sums: valorTotalNF is not recomputed from valorTotalProdutos
	 * plus valorTotalServicos, nor from the tax totals.
	 */
	private Double valorTotalItens;
	private Double valorTotalNF;
	/**
	 * A separate stored value. For example, with valorTotalNF 100.0 and totalRetidoISS 2.0 set, it
	 * stays null until setValorTotalNFSemRetencao is called, because no difference is taken here.
	 */
	private Double valorTotalNFSemRetencao;
	private Double valorTotalProdutos;
	private Double valorTotalServicos;
	/**
	 * Each tax has a base total and an amount total, and ISS, PIS and COFINS also have a retained
	 * total. Each one is independent of the others.
	 */
	private Double totalBaseICMS;
	private Double totalICMS;
	/**
	 * valorIsentaICMS and valorOutrasICMS are stored apart from totalICMS, and no check ties them
	 * to totalBaseICMS.
	 */
	private Double valorIsentaICMS;
	private Double valorOutrasICMS;
	private Double totalBaseIPI;
	private Double totalIPI;
	private Double totalBaseICMSST;
	private Double totalICMSST;
	private Double totalBaseISS;
	private Double totalISS;
	private Double totalRetidoISS;
	private Double totalBasePIS;
	private Double totalPIS;
	private Double totalRetidoPIS;
	private Double totalBaseCOFINS;
	private Double totalCOFINS;
	private Double totalRetidoCOFINS;
	/**
	 * numeroPedidoNFCe and linkAcessoDanfeNFCe are free text kept as set, and the link is not
	 * built from chaveAcesso here.
	 */
	private String numeroPedidoNFCe;
	private String linkAcessoDanfeNFCe;

	public String getNumeroNFCe() {
		return numeroNFCe;
	}

	public void setNumeroNFCe(String numeroNFCe) {
		this.numeroNFCe = numeroNFCe;
	}

	public String getSerie() {
		return serie;
	}

	public void setSerie(String serie) {
		this.serie = serie;
	}

	public String getCodigoStatus() {
		return codigoStatus;
	}

	public void setCodigoStatus(String codigoStatus) {
		this.codigoStatus = codigoStatus;
	}

	public String getDataEmissao() {
		return dataEmissao;
	}

	public void setDataEmissao(String dataEmissao) {
		this.dataEmissao = dataEmissao;
	}

	public String getDataSaida() {
		return dataSaida;
	}

	public void setDataSaida(String dataSaida) {
		this.dataSaida = dataSaida;
	}

	public String getHoraSaida() {
		return horaSaida;
	}

	public void setHoraSaida(String horaSaida) {
		this.horaSaida = horaSaida;
	}

	public String getTipoAmbiente() {
		return tipoAmbiente;
	}

	public void setTipoAmbiente(String tipoAmbiente) {
		this.tipoAmbiente = tipoAmbiente;
	}

	public String getChaveAcesso() {
		return chaveAcesso;
	}

	public void setChaveAcesso(String chaveAcesso) {
		this.chaveAcesso = chaveAcesso;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getRecibo() {
		return recibo;
	}

	public void setRecibo(String recibo) {
		this.recibo = recibo;
	}

	public String getDataHoraRecibo() {
		return dataHoraRecibo;
	}

	public void setDataHoraRecibo(String dataHoraRecibo) {
		this.dataHoraRecibo = dataHoraRecibo;
	}

	public String getMotivoCancelamento() {
		return motivoCancelamento;
	}

	public void setMotivoCancelamento(String motivoCancelamento) {
		this.motivoCancelamento = motivoCancelamento;
	}

	public String getImprimiuDanfe() {
		return imprimiuDanfe;
	}

	public void setImprimiuDanfe(String imprimiuDanfe) {
		this.imprimiuDanfe = imprimiuDanfe;
	}

	public String getXmlNFCe() {
		return xmlNFCe;
	}

	public void setXmlNFCe(String xmlNFCe) {
		this.xmlNFCe = xmlNFCe;
	}

	public Double getValorTotalItens() {
		return valorTotalItens;
	}

	public void setValorTotalItens(Double valorTotalItens) {
		this.valorTotalItens = valorTotalItens;
	}

	public Double getValorTotalNF() {
		return valorTotalNF;
	}

	public void setValorTotalNF(Double valorTotalNF) {
		this.valorTotalNF = valorTotalNF;
	}

	public Double getValorTotalNFSemRetencao() {
		return valorTotalNFSemRetencao;
	}

	public void setValorTotalNFSemRetencao(Double valorTotalNFSemRetencao) {
		this.valorTotalNFSemRetencao = valorTotalNFSemRetencao;
	}

	public Double getValorTotalProdutos() {
		return valorTotalProdutos;
	}

	public void setValorTotalProdutos(Double valorTotalProdutos) {
		this.valorTotalProdutos = valorTotalProdutos;
	}

	public Double getValorTotalServicos() {
		return valorTotalServicos;
	}

	public void setValorTotalServicos(Double valorTotalServicos) {
		this.valorTotalServicos = valorTotalServicos;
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

	public Double getTotalBaseIPI() {
		return totalBaseIPI;
	}

	public void setTotalBaseIPI(Double totalBaseIPI) {
		this.totalBaseIPI = totalBaseIPI;
	}

	public Double getTotalIPI() {
		return totalIPI;
	}

	public void setTotalIPI(Double totalIPI) {
		this.totalIPI = totalIPI;
	}

	public Double getTotalBaseICMSST() {
		return totalBaseICMSST;
	}

	public void setTotalBaseICMSST(Double totalBaseICMSST) {
		this.totalBaseICMSST = totalBaseICMSST;
	}

	public Double getTotalICMSST() {
		return totalICMSST;
	}

	public void setTotalICMSST(Double totalICMSST) {
		this.totalICMSST = totalICMSST;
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

	public String getNumeroPedidoNFCe() {
		return numeroPedidoNFCe;
	}

	public void setNumeroPedidoNFCe(String numeroPedidoNFCe) {
		this.numeroPedidoNFCe = numeroPedidoNFCe;
	}

	public String getLinkAcessoDanfeNFCe() {
		return linkAcessoDanfeNFCe;
	}

	/**
	 * Overwrites without validation, and passing null clears the stored link.
	 */
	public void setLinkAcessoDanfeNFCe(String linkAcessoDanfeNFCe) {
		this.linkAcessoDanfeNFCe = linkAcessoDanfeNFCe;
	}
}
