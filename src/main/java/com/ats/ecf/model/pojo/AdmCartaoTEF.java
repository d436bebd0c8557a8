/*
 * Entity that pairs an AdmCartaoFinanceira with a TipoBandeiraTEF value, and both are required.
 * Annotations on the getters give property access.
 */
package com.ats.ecf.model.pojo;

import com.ats.financeiro.model.pojo.AdmCartaoFinanceira;
import com.ats.framework.model.pojo.impl.PersistentImpl;
import com.ats.tef.model.enumeration.TipoBandeiraTEF;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;

@Entity
public class AdmCartaoTEF extends PersistentImpl {

	private static final long serialVersionUID = 4080936690561140403L;

	private AdmCartaoFinanceira administradora;

	private TipoBandeiraTEF bandeira;

	/**
	 * By JPA default this many-to-one loads eagerly, and because the foreign key is NOT NULL,
	 * saving without an administradora fails.
	 */
	@ManyToOne
	@JoinColumn(nullable = false)
	public AdmCartaoFinanceira getAdministradora() {
		return administradora;
	}

	public void setAdministradora(AdmCartaoFinanceira administradora) {
		this.administradora = administradora;
	}

	/**
	 * Stored as the constant's name in 16 characters, so a longer constant name would not fit.
	 */
	@Enumerated(EnumType.STRING)
	@Column(length = 16, nullable = false)
	public TipoBandeiraTEF getBandeira() {
		return bandeira;
	}

	public void setBandeira(TipoBandeiraTEF bandeira) {
		this.bandeira = bandeira;
	}
}
