/*
 * Adds company fields to the shared form: registration number, partners and founding date. They
 * are stored in this class's own table, joined to FichaCadastral by key.
 */
package com.ats.basico.model.pojo;

import java.util.Collection;
import java.util.Date;

import javax.persistence.Basic;
import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Inheritance;
import javax.persistence.InheritanceType;
import javax.persistence.OneToMany;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.hibernate.envers.Audited;

/**
 * Guarda informações específicas da ficha cadastral de pessoa jurídica.
 */
@Audited
@Entity
@Inheritance(strategy = InheritanceType.JOINED)
public class FichaCadastralPessoaJuridica extends FichaCadastral {

	private static final long serialVersionUID = -1354946497307113656L;

	private String registroJuntaComercial;

	private Collection<Socio> socios;

	private Date dataFundacao;

	public FichaCadastralPessoaJuridica() {
	}

	@Column(length = 20)
	public String getRegistroJuntaComercial() {
		return registroJuntaComercial;
	}

	public void setRegistroJuntaComercial(String registroJuntaComercial) {
		this.registroJuntaComercial = registroJuntaComercial;
	}

	/**
	 * Without mappedBy, the partners link through a join table, and cascade ALL saves and deletes
	 * the Socio rows with the form. There is no orphanRemoval, so a partner dropped from the list
	 * is only unlinked, not deleted.
	 */
	@OneToMany(fetch = FetchType.LAZY, cascade = CascadeType.ALL)
	public Collection<Socio> getSocios() {
		return socios;
	}

	public void setSocios(Collection<Socio> socios) {
		this.socios = socios;
	}

	/**
	 * Stored as a date only, without the time of day.
	 */
	@Basic
	@Temporal(TemporalType.DATE)
	public Date getDataFundacao() {
		return dataFundacao;
	}

	public void setDataFundacao(Date dataFundacao) {
		this.dataFundacao = dataFundacao;
	}
}
