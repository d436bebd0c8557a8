/*
 * Persists an accounting account with its description, code, short numeric code, nature, active
 * flag and level, audited by Envers and indexed by Hibernate Search. The JPA, search and audit
 * annotations all sit on the getters, and each getter/setter pair only reads or writes its private
 * field, with no checks.
 */
package com.ats.basico.model.pojo;

import com.ats.basico.model.pojo.enumeration.NaturezaContaContabil;
import com.ats.framework.model.dao.search.impl.NumericFieldBridge;
import com.ats.framework.model.dao.search.impl.StringFieldBridge;
import com.ats.framework.model.pojo.impl.PersistentImpl;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;

import org.hibernate.envers.Audited;
import org.hibernate.search.annotations.Field;
import org.hibernate.search.annotations.FieldBridge;
import org.hibernate.search.annotations.Index;
import org.hibernate.search.annotations.Indexed;

@Audited
@Indexed
@Entity
public class ContaContabil extends PersistentImpl{

	private static final long serialVersionUID = 7536247736743590112L;

	private String descricao;

	private NaturezaContaContabil natureza;

	private Boolean ativo;

	private String codigo;

	private Integer codigoReduzido;

	private Integer nivel;

	/**
	 * The column definition alone makes the description required and caps it at 60 characters;
	 * nothing in this class checks the length before the insert reaches the database.
	 */
	@Field(bridge = @FieldBridge(impl = StringFieldBridge.class))
	@Column(length = 60, nullable = false)
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	/**
	 * Stored as the ordinal, so adding a constant before existing ones or reordering
	 * NaturezaContaContabil changes the meaning of rows already saved.
	 */
	@Field
	@Enumerated(EnumType.ORDINAL)
	@Column(nullable = false)
	public NaturezaContaContabil getNatureza() {
		return natureza;
	}

	public void setNatureza(NaturezaContaContabil natureza) {
		this.natureza = natureza;
	}

	/**
	 * Indexed as a single untokenized term, and the column has no nullable constraint, so a null
	 * flag is accepted.
	 */
	@Field(index = Index.UN_TOKENIZED)
	public Boolean getAtivo() {
		return ativo;
	}

	public void setAtivo(Boolean ativo) {
		this.ativo = ativo;
	}

	@Field(bridge = @FieldBridge(impl = StringFieldBridge.class))
	@Column(length = 16, nullable = false)
	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(final String codigo) {
		this.codigo = codigo;
	}

	@Field(bridge = @FieldBridge(impl = NumericFieldBridge.class))
	@Column
	public Integer getCodigoReduzido() {
		return codigoReduzido;
	}

	public void setCodigoReduzido(Integer codigoReduzido) {
		this.codigoReduzido = codigoReduzido;
	}

	/**
	 * With updatable = false the column is written on insert only, so a level changed later stays
	 * in memory but is left out of every UPDATE.
	 */
	@Basic
	@Column(updatable = false)
	public Integer getNivel() {
		return nivel;
	}

	public void setNivel(Integer nivel) {
		this.nivel = nivel;
	}

}
