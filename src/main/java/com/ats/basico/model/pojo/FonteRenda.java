/*
 * Audited entity for one income source of a FichaCadastralPessoaFisica. It holds the activity
 * type, the employer name, the position, a contact and the salary, and the owning record is
 * reached through a lazy link kept out of XML.
 */
package com.ats.basico.model.pojo;

import com.ats.basico.model.pojo.enumeration.TipoAtividade;
import com.ats.framework.model.pojo.impl.PersistentImpl;
import java.math.BigDecimal;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.ManyToOne;
import javax.xml.bind.annotation.XmlTransient;
import org.hibernate.envers.Audited;

/**
 * Fonte de renda de uma pessoa física, na ficha cadastral.
 */
@Audited
@Entity
public class FonteRenda extends PersistentImpl {

	private static final long serialVersionUID = 1507292376712693622L;

	private FichaCadastralPessoaFisica fichaCadastralPessoaFisica;
	private TipoAtividade tipoAtividade;
	private String empresa;
	private String cargo;
	private String contato;
	private BigDecimal salario;

	/**
	 * This many-to-one side carries the foreign key, so the link to the ficha is saved from here.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@XmlTransient
	public FichaCadastralPessoaFisica getFichaCadastralPessoaFisica() {
		return fichaCadastralPessoaFisica;
	}

	public void setFichaCadastralPessoaFisica(FichaCadastralPessoaFisica fichaCadastralPessoaFisica) {
		this.fichaCadastralPessoaFisica = fichaCadastralPessoaFisica;
	}

	/**
	 * The enum is stored by constant name in up to 20 characters, not by ordinal. Reordering
	 * TipoAtividade constants keeps old rows readable, but renaming a constant breaks rows that
	 * hold the old name.
	 */
	@Enumerated(EnumType.STRING)
	@Column(length = 20)
	public TipoAtividade getTipoAtividade() {
		return tipoAtividade;
	}

	public void setTipoAtividade(TipoAtividade tipoAtividade) {
		this.tipoAtividade = tipoAtividade;
	}

	/**
	 * empresa is free text naming the employer. It is not a link to the Empresa entity.
	 */
	@Column(length = 60)
	public String getEmpresa() {
		return empresa;
	}

	public void setEmpresa(String empresa) {
		this.empresa = empresa;
	}

	@Column(length = 60)
	public String getCargo() {
		return cargo;
	}

	public void setCargo(String cargo) {
		this.cargo = cargo;
	}

	@Column(length = 60)
	public String getContato() {
		return contato;
	}

	public void setContato(String contato) {
		this.contato = contato;
	}

	/**
	 * Precision 15 with scale 2 allows up to 13 digits before the decimal point and 2 after it.
	 */
	@Column(precision = 15, scale = 2)
	public BigDecimal getSalario() {
		return salario;
	}

	public void setSalario(BigDecimal salario) {
		this.salario = salario;
	}
}
