/*
 * Adds a salesperson with a commission, a receiving operation and card-payment data to Documento.
 * These columns live in this subclass's joined table and are audited by Envers.
 */
package com.ats.financeiro.model.pojo;

import com.ats.basico.model.pojo.Vendedor;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.ManyToOne;

import org.hibernate.envers.Audited;

@Entity
@Audited
public class DocumentoReceber extends Documento {

	private static final long serialVersionUID = -7149504666321121728L;

	private Vendedor vendedor;
	private Double comissao;
	private OperacaoDocumentoReceber operacao;
	private String codigoAutorizacaoCartao;
	private String numeroDocumentoCartao;
	private String numeroRoCartao;
	private ProdutoBandeiraCartao produtoBandeiraCartao;

	/**
	 * The operation is fetched eagerly with each DocumentoReceber, while the other relations here
	 * are lazy.
	 */
	@ManyToOne(fetch = FetchType.EAGER)
	public OperacaoDocumentoReceber getOperacao() {
		return operacao;
	}

	public void setOperacao(OperacaoDocumentoReceber operacao) {
		this.operacao = operacao;
	}
	
	/**
	 * The commission is an optional Double with no zero default, so it may be null.
	 */
	@Column(length = 10, precision = 2)
	public Double getComissao() {
		return comissao;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	public Vendedor getVendedor() {
		return vendedor;
	}

	public void setComissao(Double comissao) {
		this.comissao = comissao;
	}

	public void setVendedor(Vendedor vendedor) {
		this.vendedor = vendedor;
	}

	/**
	 * The card authorization code and document number each hold up to 10 characters, and longer
	 * values fail in the database.
	 */
	@Column(length = 10)
	public String getCodigoAutorizacaoCartao() {
		return codigoAutorizacaoCartao;
	}

	public void setCodigoAutorizacaoCartao(String codigoAutorizacaoCartao) {
		this.codigoAutorizacaoCartao = codigoAutorizacaoCartao;
	}

	/**
	 * @return the numeroDocumentoCartao
	 */
	@Column(length = 10)
	public String getNumeroDocumentoCartao() {
		return numeroDocumentoCartao;
	}

	/**
	 * @param numeroDocumentoCartao the numeroDocumentoCartao to set
	 */
	public void setNumeroDocumentoCartao(String numeroDocumentoCartao) {
		this.numeroDocumentoCartao = numeroDocumentoCartao;
	}

	/**
	 * @return the numeroRoCartao
	 */
	@Column(name="numero_ro_cartao", length = 16)
	public String getNumeroRoCartao() {
		return numeroRoCartao;
	}

	/**
	 * @param numeroRoCartao the numeroRoCartao to set
	 */
	public void setNumeroRoCartao(String numeroRoCartao) {
		this.numeroRoCartao = numeroRoCartao;
	}

	/**
	 * This is an optional lazy reference to the card product, so it must be read while the session
	 * is open.
	 */
	@ManyToOne(fetch=FetchType.LAZY)
	public ProdutoBandeiraCartao getProdutoBandeiraCartao() {
		return produtoBandeiraCartao;
	}

	public void setProdutoBandeiraCartao(ProdutoBandeiraCartao produtoBandeiraCartao) {
		this.produtoBandeiraCartao = produtoBandeiraCartao;
	}
}
