/*
 * Entity for the ICMS tax situation code. It holds a required 3-character code, an optional
 * 4-character DAPI code, and two separate many-to-many lists of CFOP records, one for entry
 * operations and one for exit operations.
 */
package com.ats.basico.model.pojo;

import java.util.Collection;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;
import org.hibernate.envers.Audited;
import org.hibernate.search.annotations.Field;
import org.hibernate.search.annotations.Index;
import org.hibernate.search.annotations.Indexed;

/**
 * Código de Situação Tributária do ICMS, com os CFOPs aceitos na entrada e na saída.
 */
@Indexed
@Audited
@Entity
public class CST extends CodigoSituacao {

	private static final long serialVersionUID = 1779869414461475236L;

	private String codigoCST;
	private String codigoDAPI;
	private Collection<CFOP> cfopsEntrada;
	private Collection<CFOP> cfopsSaida;

	/**
	 * The code is indexed as a single un-tokenized term, so only the full code string matches.
	 */
	@Field(index = Index.UN_TOKENIZED)
	@Column(length = 3, nullable = false)
	public String getCodigoCST() {
		return codigoCST;
	}

	public void setCodigoCST(String codigoCST) {
		this.codigoCST = codigoCST;
	}

	@Column(length = 4)
	public String getCodigoDAPI() {
		return codigoDAPI;
	}

	public void setCodigoDAPI(String codigoDAPI) {
		this.codigoDAPI = codigoDAPI;
	}

	/**
	 * Entry and exit CFOPs use distinct join tables, so a CFOP can be accepted on one side without
	 * the other. Both lists load lazily on first access.
	 */
	@ManyToMany(fetch = FetchType.LAZY)
	@JoinTable(name = "cst_cfopsentrada")
	public Collection<CFOP> getCfopsEntrada() {
		return cfopsEntrada;
	}

	public void setCfopsEntrada(Collection<CFOP> cfopsEntrada) {
		this.cfopsEntrada = cfopsEntrada;
	}

	@ManyToMany(fetch = FetchType.LAZY)
	@JoinTable(name = "cst_cfopssaida")
	public Collection<CFOP> getCfopsSaida() {
		return cfopsSaida;
	}

	public void setCfopsSaida(Collection<CFOP> cfopsSaida) {
		this.cfopsSaida = cfopsSaida;
	}
}
