/*
 * Adds the fields for an individual person to the shared form: marital status, spouse and parent
 * names, total income and income sources. They are stored in this class's own table, joined to
 * FichaCadastral by key.
 */
package com.ats.basico.model.pojo;

import com.ats.basico.model.pojo.enumeration.EstadoCivil;

import java.math.BigDecimal;
import java.util.Collection;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.Inheritance;
import javax.persistence.InheritanceType;
import javax.persistence.OneToMany;
import javax.xml.bind.annotation.XmlTransient;

import org.hibernate.envers.Audited;

/**
 * Classe guarda informações específicas da ficha cadastral para pessoa física.
 */
@Audited
@Entity
@Inheritance(strategy = InheritanceType.JOINED)
public class FichaCadastralPessoaFisica extends FichaCadastral {

	private static final long serialVersionUID = -816267125709412803L;

	private EstadoCivil estadoCivil;

	private String nomeConjuge;

	private String nomeMae;

	private String nomePai;

	private BigDecimal rendaTotal;

	private Collection<FonteRenda> fonteRenda;

	/**
	 * JPA needs this public no-argument constructor to instantiate the entity when loading it.
	 */
	public FichaCadastralPessoaFisica() {

	}

	/**
	 * Stored by constant name in a 60-character column, so renaming an EstadoCivil constant breaks
	 * rows already saved.
	 */
	@Enumerated(EnumType.STRING)
	@Column(length = 60)
	public EstadoCivil getEstadoCivil() {
		return estadoCivil;
	}

	public void setEstadoCivil(EstadoCivil estadoCivil) {
		this.estadoCivil = estadoCivil;
	}

	@Column(length = 60)
	public String getNomeConjuge() {
		return nomeConjuge;
	}

	public void setNomeConjuge(String nomeConjuge) {
		this.nomeConjuge = nomeConjuge;
	}

	@Column(length = 60)
	public String getNomeMae() {
		return nomeMae;
	}

	public void setNomeMae(String nomeMae) {
		this.nomeMae = nomeMae;
	}

	@Column(length = 60)
	public String getNomePai() {
		return nomePai;
	}

	public void setNomePai(String nomePai) {
		this.nomePai = nomePai;
	}

	/**
	 * Precision 12 with scale 4 allows up to 8 integer digits, for example 12345678.1234.
	 */
	@Column(scale = 4, precision = 12)
	public BigDecimal getRendaTotal() {
		return rendaTotal;
	}

	public void setRendaTotal(BigDecimal rendaTotal) {
		this.rendaTotal = rendaTotal;
	}

	/**
	 * FonteRenda owns the link through its fichaCadastralPessoaFisica property, so each source
	 * must point back to this form to be saved with it. orphanRemoval deletes a source once it
	 * leaves this collection, and the collection is left out of XML.
	 */
	@XmlTransient
	@OneToMany(mappedBy = "fichaCadastralPessoaFisica", fetch = FetchType.LAZY, cascade = CascadeType.ALL, orphanRemoval = true)
	public Collection<FonteRenda> getFonteRenda() {
		return fonteRenda;
	}

	public void setFonteRenda(Collection<FonteRenda> fonteRenda) {
		this.fonteRenda = fonteRenda;
	}
}
