/*
 * Persists a bank's code, name and optional site, with the mapping placed on the getters.
 */
package com.ats.banco.model.pojo;

import com.ats.framework.model.pojo.impl.PersistentImpl;

import javax.persistence.Column;
import javax.persistence.Entity;

@Entity
public class BancosChequeRecebido extends PersistentImpl {

	private static final long serialVersionUID = 1L;
	
	private String codBanco;
	private String nomeBanco;
	private String site;

	
	
	/**
	 * At most 5 characters, required and unique, so inserting a second bank with an existing code
	 * fails on the database constraint.
	 */
	@Column(length=5, unique=true, nullable=false)
	public String getCodBanco() {
		return codBanco;
	}
	public void setCodBanco(String codBanco) {
		this.codBanco = codBanco;
	}
	
	@Column(length=50, nullable=false)
	public String getNomeBanco() {
		return nomeBanco;
	}
	public void setNomeBanco(String nomeBanco) {
		this.nomeBanco = nomeBanco;
	}
	
	@Column(length=100)
	public String getSite() {
		return site;
	}
	public void setSite(String site) {
		this.site = site;
	}
	
	
}
