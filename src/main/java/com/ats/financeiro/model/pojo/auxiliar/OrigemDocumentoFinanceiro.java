/*
 * Holds a financial document's id, an origin code, and a person's code and name. Two instances are
 * equal only when their document ids match, so the other three fields never affect equality or
 * hashing.
 */
package com.ats.financeiro.model.pojo.auxiliar;

import com.ats.framework.util.NullUtil;

import java.io.Serializable;

public class OrigemDocumentoFinanceiro implements Serializable{
	
	private static final long serialVersionUID = -4858899165487128387L;
	
	private Long documentoId;
	private String siglaOrigem;
	private String codigoPessoa;
	private String nomePessoa;
	
	public Long getDocumentoId() {
		return documentoId;
	}
	public void setDocumentoId(Long documentoId) {
		this.documentoId = documentoId;
	}
	public String getSiglaOrigem() {
		return siglaOrigem;
	}
	public void setSiglaOrigem(String siglaOrigem) {
		this.siglaOrigem = siglaOrigem;
	}
	public String getCodigoPessoa() {
		return codigoPessoa;
	}
	public void setCodigoPessoa(String codigoPessoa) {
		this.codigoPessoa = codigoPessoa;
	}
	public String getNomePessoa() {
		return nomePessoa;
	}
	public void setNomePessoa(String nomePessoa) {
		this.nomePessoa = nomePessoa;
	}
	
	/**
	 * Equality rests on the document id alone, through NullUtil.equals. Subclasses also pass the
	 * instanceof check, so a liquidation origin with the same id equals a plain one.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (!((obj instanceof OrigemDocumentoFinanceiro) && (NullUtil.equals(getDocumentoId(), ((OrigemDocumentoFinanceiro)obj).getDocumentoId()))))
			return false;

		return true;
	}

	/**
	 * Hashes only the id, passed through NullUtil.longNotNull, which keeps hashCode consistent
	 * with equals.
	 */
	@Override
	public int hashCode() {
		return NullUtil.longNotNull(getDocumentoId()).hashCode();
	}
	
}
