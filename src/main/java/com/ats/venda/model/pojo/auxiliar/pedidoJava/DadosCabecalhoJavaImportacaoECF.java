/*
 * Carries the header of a sale: branch, date, one or two sellers, document references, item counts
 * and a total broken down by payment kind. Every field is a String or a wrapper type, so each
 * starts null and stays null unless its setter is called. The getters return exactly what was
 * stored.
 */
package com.ats.venda.model.pojo.auxiliar.pedidoJava;

/**
 * Dados trocados com o PDV pelo web service de importação de pedidos (dados cabecalho java importacao ecf).
 */
public class DadosCabecalhoJavaImportacaoECF {

	/**
	 * data is kept as free text; no date format is parsed or enforced here.
	 */
	private String data;
	private String filial;
	private String idVendJava;
	private String codVendedor;
	private String nomeVendedor;
	/**
	 * cooEcf is an Integer here, whereas DadosCupomDelphi stores coo as a String, so copying
	 * between them needs an explicit conversion and a null check before unboxing.
	 */
	private Integer cooEcf;
	private String codDav;
	/**
	 * The money fields from here down are Double, so arithmetic on them carries binary rounding;
	 * for example, 0.1 + 0.2 yields 0.30000000000000004. Unboxing a null one into a double throws
	 * NullPointerException.
	 */
	private Double vlrTotal;
	/**
	 * quantProdutos and quantServicos are separate counters; nothing here ties them to vlrTotal or
	 * to each other.
	 */
	private Integer quantProdutos;
	private Integer quantServicos;
	/**
	 * The second seller is a parallel set of code, name and idVendJava2, and each of the three may
	 * be null independently of the first seller's fields.
	 */
	private String codVendedor2;
	private String nomeVendedor2;
	private String idVendJava2;
	/**
	 * The per-payment values below are stored independently; this class does not check that they,
	 * together with vlrAcre, vlrDesc and vlrTroco, add up to vlrTotal.
	 */
	private Double vlrCheque;
	private Double vlrChequePre;
	private Double vlrFinanc;
	private Double vlrDinheiro;
	private Double vlrReceber;
	private Double vlrCartao;
	private Double vlrConvenio;
	private Double vlrCredito;
	private Double vlrDeposito;
	/**
	 * observacao is free text with no length limit enforced here.
	 */
	private String observacao;
	private Double vlrAcre;
	private Double vlrDesc;
	private Double vlrTroco;

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	public String getFilial() {
		return filial;
	}

	public void setFilial(String filial) {
		this.filial = filial;
	}

	public String getIdVendJava() {
		return idVendJava;
	}

	public void setIdVendJava(String idVendJava) {
		this.idVendJava = idVendJava;
	}

	public String getCodVendedor() {
		return codVendedor;
	}

	public void setCodVendedor(String codVendedor) {
		this.codVendedor = codVendedor;
	}

	public String getNomeVendedor() {
		return nomeVendedor;
	}

	public void setNomeVendedor(String nomeVendedor) {
		this.nomeVendedor = nomeVendedor;
	}

	public Integer getCooEcf() {
		return cooEcf;
	}

	public void setCooEcf(Integer cooEcf) {
		this.cooEcf = cooEcf;
	}

	public String getCodDav() {
		return codDav;
	}

	public void setCodDav(String codDav) {
		this.codDav = codDav;
	}

	public Double getVlrTotal() {
		return vlrTotal;
	}

	public void setVlrTotal(Double vlrTotal) {
		this.vlrTotal = vlrTotal;
	}

	public Integer getQuantProdutos() {
		return quantProdutos;
	}

	public void setQuantProdutos(Integer quantProdutos) {
		this.quantProdutos = quantProdutos;
	}

	public Integer getQuantServicos() {
		return quantServicos;
	}

	public void setQuantServicos(Integer quantServicos) {
		this.quantServicos = quantServicos;
	}

	public String getCodVendedor2() {
		return codVendedor2;
	}

	public void setCodVendedor2(String codVendedor2) {
		this.codVendedor2 = codVendedor2;
	}

	public String getNomeVendedor2() {
		return nomeVendedor2;
	}

	public void setNomeVendedor2(String nomeVendedor2) {
		this.nomeVendedor2 = nomeVendedor2;
	}

	public String getIdVendJava2() {
		return idVendJava2;
	}

	public void setIdVendJava2(String idVendJava2) {
		this.idVendJava2 = idVendJava2;
	}

	public Double getVlrCheque() {
		return vlrCheque;
	}

	public void setVlrCheque(Double vlrCheque) {
		this.vlrCheque = vlrCheque;
	}

	public Double getVlrChequePre() {
		return vlrChequePre;
	}

	public void setVlrChequePre(Double vlrChequePre) {
		this.vlrChequePre = vlrChequePre;
	}

	public Double getVlrFinanc() {
		return vlrFinanc;
	}

	public void setVlrFinanc(Double vlrFinanc) {
		this.vlrFinanc = vlrFinanc;
	}

	public Double getVlrDinheiro() {
		return vlrDinheiro;
	}

	public void setVlrDinheiro(Double vlrDinheiro) {
		this.vlrDinheiro = vlrDinheiro;
	}

	public Double getVlrReceber() {
		return vlrReceber;
	}

	public void setVlrReceber(Double vlrReceber) {
		this.vlrReceber = vlrReceber;
	}

	public Double getVlrCartao() {
		return vlrCartao;
	}

	public void setVlrCartao(Double vlrCartao) {
		this.vlrCartao = vlrCartao;
	}

	public Double getVlrConvenio() {
		return vlrConvenio;
	}

	public void setVlrConvenio(Double vlrConvenio) {
		this.vlrConvenio = vlrConvenio;
	}

	public Double getVlrCredito() {
		return vlrCredito;
	}

	public void setVlrCredito(Double vlrCredito) {
		this.vlrCredito = vlrCredito;
	}

	public Double getVlrDeposito() {
		return vlrDeposito;
	}

	public void setVlrDeposito(Double vlrDeposito) {
		this.vlrDeposito = vlrDeposito;
	}

	public String getObservacao() {
		return observacao;
	}

	public void setObservacao(String observacao) {
		this.observacao = observacao;
	}

	public Double getVlrAcre() {
		return vlrAcre;
	}

	public void setVlrAcre(Double vlrAcre) {
		this.vlrAcre = vlrAcre;
	}

	public Double getVlrDesc() {
		return vlrDesc;
	}

	public void setVlrDesc(Double vlrDesc) {
		this.vlrDesc = vlrDesc;
	}

	public Double getVlrTroco() {
		return vlrTroco;
	}

	public void setVlrTroco(Double vlrTroco) {
		this.vlrTroco = vlrTroco;
	}
}
