/*
 * Holds one flat row of document and order data: ids, dates, a cancellation flag, amounts split
 * into products, services, ISS and several withheld taxes, the client name and an Encerramento. It
 * holds values only, and every accessor reads or writes its field directly, with no defaults,
 * rounding or link between fields.
 */
package com.ats.ordemservico.model.pojo.auxiliar;

import com.ats.venda.model.pojo.Encerramento;

import java.math.BigDecimal;
import java.util.Date;

public class DiarioVendasAuxiliar {

	/**
	 * Public constants with the values "NF" and "CF"; nothing in this class reads them, and
	 * tipoDoc and nfCupom accept any String, so any matching against them is up to callers.
	 */
	public static final String NF = "NF";
	public static final String CF = "CF";

	/**
	 * The Integer and Long ids are boxed and stay null until set.
	 */
	private Integer codigoPedido;
	private Long idDoc;
	/**
	 * Typed as Object, so any value can be stored here, and callers must check its type before
	 * use.
	 */
	private Object numeroDoc;
	private Date dataDoc;
	/**
	 * Boxed Boolean, so null is possible besides true and false, and unboxing it without a check
	 * can throw.
	 */
	private Boolean docCancelado;
	/**
	 * Not computed from valorProdutos, valorServicos or totalPedido; each amount is whatever the
	 * caller set, and may be null.
	 */
	private BigDecimal valorTotal;
	private BigDecimal valorProdutos;
	private BigDecimal valorServicos;
	private BigDecimal valorIss;
	/**
	 * The five withheld amounts are separate fields with no total in this class, so summing them
	 * is left to callers.
	 */
	private BigDecimal valorIssRetido;
	private BigDecimal valorPisRetido;
	private BigDecimal valorCofinsRetido;
	private BigDecimal valorIrrfRetido;
	private BigDecimal valorCsllRetido;
	/**
	 * Another boxed flag that may be null.
	 */
	private Boolean consideraVendas;
	private String nomeCliente;
	private Encerramento encerramento;
	private String nfCupom;
	private String tipoDoc;
	private Date dataAprovacaoNF;
	/**
	 * Kept apart from valorTotal; the two can differ, and nothing here reconciles them.
	 */
	private BigDecimal totalPedido;

	public Integer getCodigoPedido() {
		return codigoPedido;
	}

	public void setCodigoPedido(Integer codigoPedido) {
		this.codigoPedido = codigoPedido;
	}

	public Long getIdDoc() {
		return idDoc;
	}

	public void setIdDoc(Long idDoc) {
		this.idDoc = idDoc;
	}

	public Object getNumeroDoc() {
		return numeroDoc;
	}

	public void setNumeroDoc(Object numeroDoc) {
		this.numeroDoc = numeroDoc;
	}

	public Date getDataDoc() {
		return dataDoc;
	}

	public void setDataDoc(Date dataDoc) {
		this.dataDoc = dataDoc;
	}

	public Boolean getDocCancelado() {
		return docCancelado;
	}

	public void setDocCancelado(Boolean docCancelado) {
		this.docCancelado = docCancelado;
	}

	public BigDecimal getValorTotal() {
		return valorTotal;
	}

	public void setValorTotal(BigDecimal valorTotal) {
		this.valorTotal = valorTotal;
	}

	public BigDecimal getValorProdutos() {
		return valorProdutos;
	}

	public void setValorProdutos(BigDecimal valorProdutos) {
		this.valorProdutos = valorProdutos;
	}

	public BigDecimal getValorServicos() {
		return valorServicos;
	}

	public void setValorServicos(BigDecimal valorServicos) {
		this.valorServicos = valorServicos;
	}

	public BigDecimal getValorIss() {
		return valorIss;
	}

	public void setValorIss(BigDecimal valorIss) {
		this.valorIss = valorIss;
	}

	public BigDecimal getValorIssRetido() {
		return valorIssRetido;
	}

	public void setValorIssRetido(BigDecimal valorIssRetido) {
		this.valorIssRetido = valorIssRetido;
	}

	public BigDecimal getValorPisRetido() {
		return valorPisRetido;
	}

	public void setValorPisRetido(BigDecimal valorPisRetido) {
		this.valorPisRetido = valorPisRetido;
	}

	public BigDecimal getValorCofinsRetido() {
		return valorCofinsRetido;
	}

	public void setValorCofinsRetido(BigDecimal valorCofinsRetido) {
		this.valorCofinsRetido = valorCofinsRetido;
	}

	public BigDecimal getValorIrrfRetido() {
		return valorIrrfRetido;
	}

	public void setValorIrrfRetido(BigDecimal valorIrrfRetido) {
		this.valorIrrfRetido = valorIrrfRetido;
	}

	public BigDecimal getValorCsllRetido() {
		return valorCsllRetido;
	}

	public void setValorCsllRetido(BigDecimal valorCsllRetido) {
		this.valorCsllRetido = valorCsllRetido;
	}

	public Boolean getConsideraVendas() {
		return consideraVendas;
	}

	public void setConsideraVendas(Boolean consideraVendas) {
		this.consideraVendas = consideraVendas;
	}

	public String getNomeCliente() {
		return nomeCliente;
	}

	public void setNomeCliente(String nomeCliente) {
		this.nomeCliente = nomeCliente;
	}

	public Encerramento getEncerramento() {
		return encerramento;
	}

	public void setEncerramento(Encerramento encerramento) {
		this.encerramento = encerramento;
	}

	public String getTipoDoc() {
		return tipoDoc;
	}

	public void setTipoDoc(String tipoDoc) {
		this.tipoDoc = tipoDoc;
	}

	public String getNfCupom() {
		return nfCupom;
	}

	public void setNfCupom(String nfCupom) {
		this.nfCupom = nfCupom;
	}

	public Date getDataAprovacaoNF() {
		return dataAprovacaoNF;
	}

	public void setDataAprovacaoNF(Date dataAprovacaoNF) {
		this.dataAprovacaoNF = dataAprovacaoNF;
	}

	public BigDecimal getTotalPedido() {
		return totalPedido;
	}

	public void setTotalPedido(BigDecimal totalPedido) {
		this.totalPedido = totalPedido;
	}

}
