/*
 * Bundles two parts of one adjustment entry: a DadoReceber snapshot of a receivable document's
 * ids, dates, installment position and amounts, and an OrigemDocumentoFinanceiro reference. The
 * outer class extends PersistentImpl, while the nested DadoReceber only implements Serializable
 * and so carries its own serialVersionUID. Nothing is computed here, so valorAberto and the other
 * amounts are whatever the caller filled in, and nothing guarantees that they add up.
 */
package com.ats.financeiro.model.pojo.auxiliar;

import com.ats.financeiro.model.pojo.enumeration.TipoSituacaoDocumento;
import com.ats.framework.model.pojo.impl.PersistentImpl;

import java.io.Serializable;
import java.util.Date;

public class AjusteConciliacaoDocAux extends PersistentImpl {

	private static final long serialVersionUID = -8665092031833614832L;
	
	/**
	 * This is null until setDoc is called, and getDoc returns this same instance, so changes made
	 * through the returned object show up here.
	 */
	private AjusteConciliacaoDocAux.DadoReceber doc;
	private OrigemDocumentoFinanceiro orig;
	
	/**
	 * Because it is a static nested class, it can be built and passed around without any outer
	 * AjusteConciliacaoDocAux. It implements Serializable itself, which Java serialization
	 * requires before it can be written out as a field of a serialized object.
	 */
	public static class DadoReceber implements Serializable {
		
		private static final long serialVersionUID = 260677282515137103L;
		
		/**
		 * Both ids are boxed Long, so a missing id reads as null rather than zero, and callers
		 * must check before unboxing.
		 */
		private Long documentoId;
		private Long pagamentoId;
		private String codigoFilial;
		private String codigoOperadora;
		private String nomeOperadora;
		private String td;
		private String numeroDocumento;
		private Date dataEmissao;
		private Date dataVencimento;
		/**
		 * Both are nullable Integer with no range check, so nothing here enforces that
		 * numeroParcela lies between 1 and quantidadeParcelas.
		 */
		private Integer numeroParcela;
		private Integer quantidadeParcelas;
		/**
		 * The amounts are nullable binary Doubles, so summing or comparing them can show tiny
		 * rounding differences; compare them with a tolerance rather than with ==.
		 */
		private Double valorOriginal;
		private Double valorLiquido;
		private Double valorPago;
		private Double valorDevolvido;
		private Double valorAberto;
		private TipoSituacaoDocumento situacaoDocumento;
		/**
		 * The card references are kept as strings, so leading zeros and non-digit characters
		 * survive exactly as they were stored.
		 */
		private String codigoAutorizacaoCartao;
		private String numeroDocumentoCartao;
		private String numeroRoCartao;
		
		public Long getDocumentoId() {
			return documentoId;
		}

		public void setDocumentoId(Long documentoId) {
			this.documentoId = documentoId;
		}
		
		public Long getPagamentoId() {
			return pagamentoId;
		}

		public void setPagamentoId(Long pagamentoId) {
			this.pagamentoId = pagamentoId;
		}

		public String getCodigoFilial() {
			return codigoFilial;
		}

		public void setCodigoFilial(String codigoFilial) {
			this.codigoFilial = codigoFilial;
		}

		public String getCodigoOperadora() {
			return codigoOperadora;
		}

		public void setCodigoOperadora(String codigoOperadora) {
			this.codigoOperadora = codigoOperadora;
		}

		public String getNomeOperadora() {
			return nomeOperadora;
		}

		public void setNomeOperadora(String nomeOperadora) {
			this.nomeOperadora = nomeOperadora;
		}
		
		public String getTd() {
			return td;
		}

		public void setTd(String td) {
			this.td = td;
		}

		public String getNumeroDocumento() {
			return numeroDocumento;
		}

		public void setNumeroDocumento(String numeroDocumento) {
			this.numeroDocumento = numeroDocumento;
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

		public Integer getNumeroParcela() {
			return numeroParcela;
		}

		public void setNumeroParcela(Integer numeroParcela) {
			this.numeroParcela = numeroParcela;
		}
		
		public Integer getQuantidadeParcelas() {
			return quantidadeParcelas;
		}

		public void setQuantidadeParcelas(Integer quantidadeParcelas) {
			this.quantidadeParcelas = quantidadeParcelas;
		}

		public Double getValorOriginal() {
			return valorOriginal;
		}

		public void setValorOriginal(Double valorOriginal) {
			this.valorOriginal = valorOriginal;
		}
		
		public Double getValorLiquido() {
			return valorLiquido;
		}

		public void setValorLiquido(Double valorLiquido) {
			this.valorLiquido = valorLiquido;
		}

		public Double getValorPago() {
			return valorPago;
		}

		public void setValorPago(Double valorPago) {
			this.valorPago = valorPago;
		}

		public Double getValorDevolvido() {
			return valorDevolvido;
		}

		public void setValorDevolvido(Double valorDevolvido) {
			this.valorDevolvido = valorDevolvido;
		}

		public Double getValorAberto() {
			return valorAberto;
		}

		public void setValorAberto(Double valorAberto) {
			this.valorAberto = valorAberto;
		}

		public TipoSituacaoDocumento getSituacaoDocumento() {
			return situacaoDocumento;
		}

		public void setSituacaoDocumento(TipoSituacaoDocumento situacaoDocumento) {
			this.situacaoDocumento = situacaoDocumento;
		}
		
		public String getCodigoAutorizacaoCartao() {
			return codigoAutorizacaoCartao;
		}

		public void setCodigoAutorizacaoCartao(String codigoAutorizacaoCartao) {
			this.codigoAutorizacaoCartao = codigoAutorizacaoCartao;
		}

		public String getNumeroDocumentoCartao() {
			return numeroDocumentoCartao;
		}

		public void setNumeroDocumentoCartao(String numeroDocumentoCartao) {
			this.numeroDocumentoCartao = numeroDocumentoCartao;
		}


		public String getNumeroRoCartao() {
			return numeroRoCartao;
		}

		public void setNumeroRoCartao(String numeroRoCartao) {
			this.numeroRoCartao = numeroRoCartao;
		}

	}	

	public AjusteConciliacaoDocAux.DadoReceber getDoc() {
		return doc;
	}
	
	public void setDoc(AjusteConciliacaoDocAux.DadoReceber doc) {
		this.doc = doc;
	}

	public OrigemDocumentoFinanceiro getOrig() {
		return orig;
	}

	public void setOrig(OrigemDocumentoFinanceiro orig) {
		this.orig = orig;
	}
	
}
