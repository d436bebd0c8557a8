/*
 * Audited, search-indexed tax situation code. It records which non-taxed part, as an IsentoOutras
 * value, applies to ICMS and to IPI, along with the CFOPs it covers and an active flag. JOINED
 * inheritance means each subclass keeps its own columns in a separate table, joined to this one by
 * primary key.
 */
package com.ats.basico.model.pojo;

import com.ats.basico.model.pojo.enumeration.IsentoOutras;
import com.ats.framework.model.pojo.impl.PersistentImpl;
import com.ats.framework.service.validation.annotations.DescricaoPropriedade;

import java.util.Set;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.Inheritance;
import javax.persistence.InheritanceType;
import javax.persistence.ManyToMany;

import org.hibernate.envers.Audited;
import org.hibernate.search.annotations.Field;
import org.hibernate.search.annotations.Index;
import org.hibernate.search.annotations.Indexed;

@Audited
@Entity
@Indexed
@Inheritance(strategy = InheritanceType.JOINED)
public class CodigoSituacao extends PersistentImpl {

	private static final long serialVersionUID = 4592518205362963289L;
	private IsentoOutras isentoOutrasICMS;
	private IsentoOutras isentoOutrasIPI;
	private Set<CFOP> cfops;
	private Boolean ativo;

	/**
	 * Stored as the enum constant's name rather than its ordinal, so reordering IsentoOutras
	 * leaves stored rows valid. The column holds 6 characters, so every constant name must fit
	 * that length. It is required and indexed untokenized for exact filtering.
	 */
	@DescricaoPropriedade("Parte não tributada do ICMS")
	@Enumerated(EnumType.STRING)
	@Column(length = 6, nullable = false)
	@Field(index = Index.UN_TOKENIZED)
	public IsentoOutras getIsentoOutrasICMS() {
		return isentoOutrasICMS;
	}

	public void setIsentoOutrasICMS(IsentoOutras isentoOutrasICMS) {
		this.isentoOutrasICMS = isentoOutrasICMS;
	}

	/**
	 * Same mapping as the ICMS part: a constant name of at most 6 characters, required and indexed
	 * whole.
	 */
	@DescricaoPropriedade("Parte não tributada do IPI")
	@Enumerated(EnumType.STRING)
	@Column(length = 6, nullable = false)
	@Field(index = Index.UN_TOKENIZED)
	public IsentoOutras getIsentoOutrasIPI() {
		return isentoOutrasIPI;
	}

	public void setIsentoOutrasIPI(IsentoOutras isentoOutrasIPI) {
		this.isentoOutrasIPI = isentoOutrasIPI;
	}

	/**
	 * Many-to-many through a join table, loaded lazily and with no cascade, so each CFOP must
	 * already be persisted before it is linked.
	 */
	@ManyToMany(fetch = FetchType.LAZY)
	public Set<CFOP> getCfops() {
		return cfops;
	}

	public void setCfops(final Set<CFOP> cfops) {
		this.cfops = cfops;
	}
	
	@Column(nullable = false)
	@Field(index = Index.UN_TOKENIZED)
	public Boolean getAtivo() {
		return ativo;
	}

	public void setAtivo(final Boolean ativo) {
		this.ativo = ativo;
	}
}
