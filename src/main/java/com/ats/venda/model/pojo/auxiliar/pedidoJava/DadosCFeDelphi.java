package com.ats.venda.model.pojo.auxiliar.pedidoJava;

public class DadosCFeDelphi {


	//@@GEN
	private String filial;
	private String numeroCupomSat;
	private String usuario;
	private Boolean cancelado;
	private String cupomFinalizado;
	private String dataHoraCupom;
	private String dataCancelamento;
	private String motivoCancelamento;
	private String xmlCancelamentoCFe;
	private String valorOutrasDespesas;
	private String valorAproxTributoFederal;
	private String valorAproxTributoEstadual;
	private String valorAproxTributoMunicipal;
	private String totalBaseISS;
	private String totalISS;
	private String totalRetidoISS;
	private String totalBaseCOFINS;
	private String totalCOFINS;
	private String totalRetidoCOFINS;
	private String totalBasePIS;
	private String totalPIS;
	private String totalRetidoPIS;
	private String totalBaseICMS;
	private String totalICMS;
	private String valorIsentaICMS;
	private String valorOutrasICMS;
	private String chaveAcesso;
	private String qrcode;
	private String status;
	private String xmlCFe;
	private String numeroSerie;
	private String codigoAtivacao;
	private String fabricante;
	private String pdv;

	public String getFilial() {
		return filial;
	}

	public void setFilial(String filial) {
		this.filial = filial;
	}

	public String getNumeroCupomSat() {
		return numeroCupomSat;
	}

	public void setNumeroCupomSat(String numeroCupomSat) {
		this.numeroCupomSat = numeroCupomSat;
	}

	public String getUsuario() {
		return usuario;
	}

	public void setUsuario(String usuario) {
		this.usuario = usuario;
	}

	public Boolean getCancelado() {
		return cancelado;
	}

	public void setCancelado(Boolean cancelado) {
		this.cancelado = cancelado;
	}

	public String getCupomFinalizado() {
		return cupomFinalizado;
	}

	public void setCupomFinalizado(String cupomFinalizado) {
		this.cupomFinalizado = cupomFinalizado;
	}

	public String getDataHoraCupom() {
		return dataHoraCupom;
	}

	public void setDataHoraCupom(String dataHoraCupom) {
		this.dataHoraCupom = dataHoraCupom;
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

	public String getValorOutrasDespesas() {
		return valorOutrasDespesas;
	}

	public void setValorOutrasDespesas(String valorOutrasDespesas) {
		this.valorOutrasDespesas = valorOutrasDespesas;
	}

	public String getValorAproxTributoFederal() {
		return valorAproxTributoFederal;
	}

	public void setValorAproxTributoFederal(String valorAproxTributoFederal) {
		this.valorAproxTributoFederal = valorAproxTributoFederal;
	}

	public String getValorAproxTributoEstadual() {
		return valorAproxTributoEstadual;
	}

	public void setValorAproxTributoEstadual(String valorAproxTributoEstadual) {
		this.valorAproxTributoEstadual = valorAproxTributoEstadual;
	}

	public String getValorAproxTributoMunicipal() {
		return valorAproxTributoMunicipal;
	}

	public void setValorAproxTributoMunicipal(String valorAproxTributoMunicipal) {
		this.valorAproxTributoMunicipal = valorAproxTributoMunicipal;
	}

	public String getTotalBaseISS() {
		return totalBaseISS;
	}

	public void setTotalBaseISS(String totalBaseISS) {
		this.totalBaseISS = totalBaseISS;
	}

	public String getTotalISS() {
		return totalISS;
	}

	public void setTotalISS(String totalISS) {
		this.totalISS = totalISS;
	}

	public String getTotalRetidoISS() {
		return totalRetidoISS;
	}

	public void setTotalRetidoISS(String totalRetidoISS) {
		this.totalRetidoISS = totalRetidoISS;
	}

	public String getTotalBaseCOFINS() {
		return totalBaseCOFINS;
	}

	public void setTotalBaseCOFINS(String totalBaseCOFINS) {
		this.totalBaseCOFINS = totalBaseCOFINS;
	}

	public String getTotalCOFINS() {
		return totalCOFINS;
	}

	public void setTotalCOFINS(String totalCOFINS) {
		this.totalCOFINS = totalCOFINS;
	}

	public String getTotalRetidoCOFINS() {
		return totalRetidoCOFINS;
	}

	public void setTotalRetidoCOFINS(String totalRetidoCOFINS) {
		this.totalRetidoCOFINS = totalRetidoCOFINS;
	}

	public String getTotalBasePIS() {
		return totalBasePIS;
	}

	public void setTotalBasePIS(String totalBasePIS) {
		this.totalBasePIS = totalBasePIS;
	}

	public String getTotalPIS() {
		return totalPIS;
	}

	public void setTotalPIS(String totalPIS) {
		this.totalPIS = totalPIS;
	}

	public String getTotalRetidoPIS() {
		return totalRetidoPIS;
	}

	public void setTotalRetidoPIS(String totalRetidoPIS) {
		this.totalRetidoPIS = totalRetidoPIS;
	}

	public String getTotalBaseICMS() {
		return totalBaseICMS;
	}

	public void setTotalBaseICMS(String totalBaseICMS) {
		this.totalBaseICMS = totalBaseICMS;
	}

	public String getTotalICMS() {
		return totalICMS;
	}

	public void setTotalICMS(String totalICMS) {
		this.totalICMS = totalICMS;
	}

	public String getValorIsentaICMS() {
		return valorIsentaICMS;
	}

	public void setValorIsentaICMS(String valorIsentaICMS) {
		this.valorIsentaICMS = valorIsentaICMS;
	}

	public String getValorOutrasICMS() {
		return valorOutrasICMS;
	}

	public void setValorOutrasICMS(String valorOutrasICMS) {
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

	public String getPdv() {
		return pdv;
	}

	public void setPdv(String pdv) {
		this.pdv = pdv;
	}
}
