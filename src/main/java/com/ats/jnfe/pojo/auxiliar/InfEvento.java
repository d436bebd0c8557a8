/*
 * Holds the fields of an NF-e event as plain properties. Unless an id is set explicitly, getId
 * builds one from the event type, access key and sequence number each time it is called. The built
 * id is never stored, so changing any of those three fields changes what getId returns.
 */
package com.ats.jnfe.pojo.auxiliar;

import java.io.Serializable;
import java.util.Date;

/**
 * Informações de um evento da NF-e (cancelamento, carta de correção, manifestação).
 */
public class InfEvento implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String cOrgao;
	/**
	 * As a primitive char, an unset environment is the zero char, not null.
	 */
	private char tpAmb;
	private String cnpj;
	private String cpf;
	private String chNFe;
	private Date dhEvento;
	private String tpEvento;
	/**
	 * Defaults to 0, which makes the built id end in "00".
	 */
	private int nSeqEvento;
	private String verEvento;
	private String descEvento;
	private String nProt;
	private String xJust;
	private String xCorrecao;

	public String getId() {
		// Any id that is not null, even an empty one, is returned as it stands; only null falls
		// back to the built id.
		return id != null ? id : montaId();
	}

	public void setId(final String id) {
		this.id = id;
	}

	public String getCOrgao() {
		return cOrgao;
	}

	public void setCOrgao(final String cOrgao) {
		this.cOrgao = cOrgao;
	}

	public char getTpAmb() {
		return tpAmb;
	}

	public void setTpAmb(final char tpAmb) {
		this.tpAmb = tpAmb;
	}

	public String getCnpj() {
		return cnpj;
	}

	public void setCnpj(final String cnpj) {
		this.cnpj = cnpj;
	}

	public String getCpf() {
		return cpf;
	}

	public void setCpf(final String cpf) {
		this.cpf = cpf;
	}

	public String getChNFe() {
		return chNFe;
	}

	public void setChNFe(final String chNFe) {
		this.chNFe = chNFe;
	}

	public Date getDhEvento() {
		return dhEvento;
	}

	public void setDhEvento(final Date dhEvento) {
		this.dhEvento = dhEvento;
	}

	public String getTpEvento() {
		return tpEvento;
	}

	public void setTpEvento(final String tpEvento) {
		this.tpEvento = tpEvento;
	}

	public int getNSeqEvento() {
		return nSeqEvento;
	}

	public void setNSeqEvento(final int nSeqEvento) {
		this.nSeqEvento = nSeqEvento;
	}

	public String getVerEvento() {
		return verEvento;
	}

	public void setVerEvento(final String verEvento) {
		this.verEvento = verEvento;
	}

	public String getDescEvento() {
		return descEvento;
	}

	public void setDescEvento(final String descEvento) {
		this.descEvento = descEvento;
	}

	public String getNProt() {
		return nProt;
	}

	public void setNProt(final String nProt) {
		this.nProt = nProt;
	}

	public String getXJust() {
		return xJust;
	}

	public void setXJust(final String xJust) {
		this.xJust = xJust;
	}

	public String getxCorrecao() {
		return xCorrecao;
	}

	public void setxCorrecao(final String xCorrecao) {
		this.xCorrecao = xCorrecao;
	}

	/**
	 * Sem Id informado, monta o do leiaute: "ID" + tpEvento + chNFe + nSeqEvento com dois dígitos.
	 */
	private String montaId() {
		// With type T, key K and sequence 1 this gives "IDTK01"; with 12 it gives "IDTK12". With
		// 100 or more there are three digits and no padding. A negative number also gets the zero,
		// so -1 gives "0-1". A null type or key is appended as "null".
		return new StringBuilder("ID").append(tpEvento).append(chNFe).append(nSeqEvento < 10 ? "0" : "").append(nSeqEvento).toString();
	}
}
