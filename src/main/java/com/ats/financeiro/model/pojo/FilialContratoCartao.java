/*
 * Links a branch to a card contract number, an administrator, an optional bank account and an
 * authorization code. The entity is indexed by Hibernate Search for text lookups, and a
 * table-level constraint keeps each contract number unique within its branch. It is not audited by
 * Envers.
 */
package com.ats.financeiro.model.pojo;

import com.ats.basico.model.pojo.ContaBancaria;
import com.ats.basico.model.pojo.Filial;
import com.ats.financeiro.model.pojo.enumeration.AdministradoraCartao;
import com.ats.framework.model.dao.search.impl.EmbeddedFieldBridge;
import com.ats.framework.model.pojo.impl.PersistentImpl;
import com.ats.framework.service.validation.annotations.Descricao;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.UniqueConstraint;

import org.hibernate.search.annotations.Field;
import org.hibernate.search.annotations.FieldBridge;
import org.hibernate.search.annotations.Index;
import org.hibernate.search.annotations.Indexed;
import org.hibernate.search.annotations.Parameter;
import org.hibernate.validator.NotEmpty;
import org.hibernate.validator.NotNull;

/**
 * Indexed makes Hibernate Search maintain an index entry for each saved or updated instance.
 */
@Indexed
@Entity
@Table(uniqueConstraints = { @UniqueConstraint(columnNames = { "filial_id", "numeroContrato" }) })
public class FilialContratoCartao extends PersistentImpl {

	private static final long serialVersionUID = -5848568624375098380L;

	private Filial filial;
	private String numeroContrato;
	private AdministradoraCartao administradora;
	private ContaBancaria contaBancaria;
	private String codigoAutorizacao;

	// The branch is required by the validator and the column. In the index it is written through
	// EmbeddedFieldBridge with the fields parameter nome,codigo.
	@NotNull
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(nullable = false)
	@Field(bridge = @FieldBridge(impl = EmbeddedFieldBridge.class, params = @Parameter(name = "fields", value = "nome,codigo")))
	public Filial getFilial() {
		return filial;
	}

	public void setFilial(Filial filial) {
		this.filial = filial;
	}

	// NotNull and NotEmpty together reject both null and the empty string before a save.
	// UN_TOKENIZED indexes the whole number as a single term, so searches must match it exactly.
	@NotNull
	@NotEmpty
	@Descricao("Nº Contrato")
	@Column(nullable = false, length = 12)
	@Field(index = Index.UN_TOKENIZED)
	public String getNumeroContrato() {
		return numeroContrato;
	}

	public void setNumeroContrato(String numeroContrato) {
		this.numeroContrato = numeroContrato;
	}

	// The administrator is stored by enum name in up to 12 characters, so renaming a constant
	// invalidates existing rows. It is indexed as one exact term.
	@NotNull
	@Column(nullable = false, length = 12)
	@Enumerated(EnumType.STRING)
	@Field(index = Index.UN_TOKENIZED)
	public AdministradoraCartao getAdministradora() {
		return administradora;
	}

	public void setAdministradora(AdministradoraCartao administradora) {
		this.administradora = administradora;
	}

	// The account is optional and lazily loaded.
	@ManyToOne(fetch = FetchType.LAZY)
	public ContaBancaria getContaBancaria() {
		return contaBancaria;
	}

	public void setContaBancaria(ContaBancaria contaBancaria) {
		this.contaBancaria = contaBancaria;
	}

	/**
	 * @return the codigoAutorizacao
	 */
	@Column(length = 32)
	public String getCodigoAutorizacao() {
		return codigoAutorizacao;
	}

	/**
	 * @param codigoAutorizacao
	 *            the codigoAutorizacao to set
	 */
	public void setCodigoAutorizacao(String codigoAutorizacao) {
		this.codigoAutorizacao = codigoAutorizacao;
	}
}
