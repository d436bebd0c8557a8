/*
 * Holds one row of returns grouped by supplier. It extends PersistentImpl without entity
 * annotations, so it is a transport object filled by code. Identifier and amount types differ:
 * BigInteger, BigDecimal and Double are mixed.
 */
package com.ats.venda.model.pojo.auxiliar;

import com.ats.framework.model.pojo.impl.PersistentImpl;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Date;

/**
 * Linha da consulta de devoluções por fornecedor.
 */
public class DevolucaoPorFornecedorAux extends PersistentImpl {

	private static final long serialVersionUID = 258253895724464382L;

	/**
	 * A BigInteger rather than Long, so comparing it with Long identifiers needs a conversion such
	 * as longValue().
	 */
	private BigInteger idDocFiscal;
	/**
	 * Free text; no enum restricts the values it may hold.
	 */
	private String status;
	private Date dataEmissao;
	/**
	 * The original document number; numeroNotaDevolucao is the number of the return note, kept
	 * separately.
	 */
	private String numero;
	private String numeroNotaDevolucao;
	private String fornecedor;
	/**
	 * BigDecimal, while valorTotalDevolvido is a Double. Subtracting one from the other needs a
	 * conversion, for example BigDecimal.valueOf(devolvido).
	 */
	private BigDecimal valorTotalNota;
	private Double valorTotalDevolvido;
	/**
	 * Independent of dataEmissao; nothing here orders the two dates.
	 */
	private Date dataDevolucao;
	/**
	 * Kept next to the supplier name so rows stay apart when two suppliers share a name.
	 */
	private String codigoFornecedor;

	public BigInteger getIdDocFiscal() {
		return idDocFiscal;
	}

	public void setIdDocFiscal(BigInteger idDocFiscal) {
		this.idDocFiscal = idDocFiscal;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public Date getDataEmissao() {
		return dataEmissao;
	}

	public void setDataEmissao(Date dataEmissao) {
		this.dataEmissao = dataEmissao;
	}

	public String getNumero() {
		return numero;
	}

	public void setNumero(String numero) {
		this.numero = numero;
	}

	public String getNumeroNotaDevolucao() {
		return numeroNotaDevolucao;
	}

	public void setNumeroNotaDevolucao(String numeroNotaDevolucao) {
		this.numeroNotaDevolucao = numeroNotaDevolucao;
	}

	public String getFornecedor() {
		return fornecedor;
	}

	public void setFornecedor(String fornecedor) {
		this.fornecedor = fornecedor;
	}

	public BigDecimal getValorTotalNota() {
		return valorTotalNota;
	}

	public void setValorTotalNota(BigDecimal valorTotalNota) {
		this.valorTotalNota = valorTotalNota;
	}

	public Double getValorTotalDevolvido() {
		return valorTotalDevolvido;
	}

	public void setValorTotalDevolvido(Double valorTotalDevolvido) {
		this.valorTotalDevolvido = valorTotalDevolvido;
	}

	public Date getDataDevolucao() {
		return dataDevolucao;
	}

	public void setDataDevolucao(Date dataDevolucao) {
		this.dataDevolucao = dataDevolucao;
	}

	public String getCodigoFornecedor() {
		return codigoFornecedor;
	}

	public void setCodigoFornecedor(String codigoFornecedor) {
		this.codigoFornecedor = codigoFornecedor;
	}
}
