/*
 * Audited entity for one dependent. It holds a name, a free-text relationship, a birth date and
 * the owning Fisica, forming the many side of Fisica.dependentes.
 */
package com.ats.basico.model.pojo;

import com.ats.framework.model.pojo.impl.PersistentImpl;
import java.util.Date;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.ManyToOne;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.xml.bind.annotation.XmlTransient;
import org.hibernate.envers.Audited;

/**
 * Dependente de uma pessoa física.
 */
@Audited
@Entity
public class Dependente extends PersistentImpl {

	private static final long serialVersionUID = 3972035344124665547L;

	private String nome;
	private String parentesco;
	private Date dataNascimento;
	private Fisica fisica;

	@Column(length = 60)
	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

	@Column(length = 30)
	public String getParentesco() {
		return parentesco;
	}

	public void setParentesco(String parentesco) {
		this.parentesco = parentesco;
	}

	/**
	 * The DATE mapping keeps only the day of the birth date.
	 */
	@Temporal(TemporalType.DATE)
	public Date getDataNascimento() {
		return dataNascimento;
	}

	public void setDataNascimento(Date dataNascimento) {
		this.dataNascimento = dataNascimento;
	}

	/**
	 * This side owns the foreign key, because Fisica maps dependentes with mappedBy "fisica". A
	 * dependent added to that collection is linked in the database only if setFisica is also
	 * called. XmlTransient leaves the back-reference out of XML, which avoids the Fisica to
	 * Dependente to Fisica cycle.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@XmlTransient
	public Fisica getFisica() {
		return fisica;
	}

	public void setFisica(Fisica fisica) {
		this.fisica = fisica;
	}
}
