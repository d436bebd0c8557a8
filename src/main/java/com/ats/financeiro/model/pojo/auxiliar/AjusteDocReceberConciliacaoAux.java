/*
 * Flattens one receivable document into plain fields: ids, client and card data, situation, dates,
 * the amount breakdown and the plan's administrative rate, plus flags for reconciliation and for
 * full or partial settlement. Every accessor is a straight read or write except the two settlement
 * getters, which turn a null field into false. Callers of those two therefore never see null,
 * while getFlagDeveConciliar can still return null.
 */
package com.ats.financeiro.model.pojo.auxiliar;

import com.ats.financeiro.model.pojo.enumeration.TipoSituacaoDocumento;
import com.ats.framework.model.pojo.impl.PersistentImpl;

import java.util.Date;

public class AjusteDocReceberConciliacaoAux extends PersistentImpl{ 

	private static final long serialVersionUID = 3713121659559332797L;

	/**
	 * This is a boxed Boolean whose getter returns null when it was never set, so using it
	 * directly in an if statement throws NullPointerException on unboxing.
	 */
	private Boolean flagDeveConciliar;
	private Long idDocumento;
	private String codigoFilial;
	private Integer codigoPedido;
	private String nomeCliente;
	private String codigoDocumento;
	private String nomeAdministradora;
	private String codigoAutorizacao;
	private String numeroDocumentoCartao;
	private TipoSituacaoDocumento situacaoDoc;
	private Date dataEmissao;
	private Date dataVencimento; 
	/**
	 * The amounts are nullable Doubles with no link between them here; nothing derives
	 * valorLiquido from valorOriginal, valorDesconto or valorAcrescimo.
	 */
	private Double valorOriginal; 
	private Double valorDesconto; 
	private Double valorLiquido;
	private Double valorAcrescimo;
	/**
	 * This is stored as a plain Double with no unit stated, and the class applies it to no amount.
	 */
	private Double taxaAdministrativaPlano;
	private Boolean docLiquidado;
	private Boolean docParcialmenteLiquidadao;
	
	
	public Long getIdDocumento() {
		return idDocumento;
	}
	
	public void setIdDocumento(Long idDocumento) {
		this.idDocumento = idDocumento;
	}
	
	public String getCodigoFilial() {
		return codigoFilial;
	}
	
	public void setCodigoFilial(String codigoFilial) {
		this.codigoFilial = codigoFilial;
	}
	
	public Integer getCodigoPedido() {
		return codigoPedido;
	}
	
	public void setCodigoPedido(Integer codigoPedido) {
		this.codigoPedido = codigoPedido;
	}
	
	public String getNomeCliente() {
		return nomeCliente;
	}
	
	public void setNomeCliente(String nomeCliente) {
		this.nomeCliente = nomeCliente;
	}
	
	public String getCodigoDocumento() {
		return codigoDocumento;
	}
	
	public void setCodigoDocumento(String codigoDocumento) {
		this.codigoDocumento = codigoDocumento;
	}
	
	public String getNomeAdministradora() {
		return nomeAdministradora;
	}
	
	public void setNomeAdministradora(String nomeAdministradora) {
		this.nomeAdministradora = nomeAdministradora;
	}
	
	public String getCodigoAutorizacao() {
		return codigoAutorizacao;
	}
	
	public void setCodigoAutorizacao(String codigoAutorizacao) {
		this.codigoAutorizacao = codigoAutorizacao;
	}
	
	public String getNumeroDocumentoCartao() {
		return numeroDocumentoCartao;
	}
	
	public void setNumeroDocumentoCartao(String numeroDocumentoCartao) {
		this.numeroDocumentoCartao = numeroDocumentoCartao;
	}
	
	public TipoSituacaoDocumento getSituacaoDoc() {
		return situacaoDoc;
	}
	
	public void setSituacaoDoc(TipoSituacaoDocumento situacaoDoc) {
		this.situacaoDoc = situacaoDoc;
	}
	
	public Date getDataEmissao() {
		return dataEmissao;
	}
	
	public void setDataEmissao(Date dataEmissao) {
		this.dataEmissao = dataEmissao;
	}
	
	public Date getDataVencimento() {
		return dataVencimento;
	}
	
	public void setDataVencimento(Date dataVencimento) {
		this.dataVencimento = dataVencimento;
	}
	
	public Double getValorOriginal() {
		return valorOriginal;
	}
	
	public void setValorOriginal(Double valorOriginal) {
		this.valorOriginal = valorOriginal;
	}
	
	public Double getValorDesconto() {
		return valorDesconto;
	}
	
	public void setValorDesconto(Double valorDesconto) {
		this.valorDesconto = valorDesconto;
	}
	
	public Double getValorLiquido() {
		return valorLiquido;
	}
	
	public void setValorLiquido(Double valorLiquido) {
		this.valorLiquido = valorLiquido;
	}
	
	public Boolean getFlagDeveConciliar() {
		return flagDeveConciliar;
	}
	
	public void setFlagDeveConciliar(Boolean flagDeveConciliar) {
		this.flagDeveConciliar = flagDeveConciliar;
	}
	
	public Boolean getDocLiquidado() {
		// A field that was never set reads as false, so a document with no information counts as
		// not settled.
		if(docLiquidado == null) {
			return false;
		}
		return docLiquidado;
	}

	public void setDocLiquidado(Boolean docLiquidado) {
		this.docLiquidado = docLiquidado;
	}
	
	public Boolean getDocParcialmenteLiquidadao() {
		// This follows the same null-to-false rule as getDocLiquidado, and the two flags are
		// independent, so both can report true at the same time.
		if(docParcialmenteLiquidadao == null) {
			return false;
		}
		return docParcialmenteLiquidadao;
	}

	/**
	 * Passing null is allowed and makes the getter report false.
	 */
	public void setDocParcialmenteLiquidadao(Boolean docParcialmenteLiquidadao) {
		this.docParcialmenteLiquidadao = docParcialmenteLiquidadao;
	}
	
	public Double getValorAcrescimo() {
		return valorAcrescimo;
	}
	
	public void setValorAcrescimo(Double valorAcrescimo) {
		this.valorAcrescimo = valorAcrescimo;
	}
	
	public Double getTaxaAdministrativaPlano() {
		return taxaAdministrativaPlano;
	}

	public void setTaxaAdministrativaPlano(Double taxaAdministrativaPlano) {
		this.taxaAdministrativaPlano = taxaAdministrativaPlano;
	}
	
	
}
