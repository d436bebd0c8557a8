/*
 * Audited, search-indexed entity for a CNAE activity code with its description and an active flag.
 * The code is required, unique and at most 9 characters. The description is required and at most
 * 200 characters. Both strings are indexed through StringFieldBridge.
 */
package com.ats.basico.model.pojo;

import com.ats.framework.model.dao.search.impl.StringFieldBridge;
import com.ats.framework.model.pojo.impl.PersistentImpl;

import javax.persistence.Column;
import javax.persistence.Entity;

import org.hibernate.envers.Audited;
import org.hibernate.search.annotations.Field;
import org.hibernate.search.annotations.FieldBridge;
import org.hibernate.search.annotations.Index;
import org.hibernate.search.annotations.Indexed;

@Indexed
@Audited
@Entity
public class Cnae extends PersistentImpl {

	private static final long serialVersionUID = 1L;

	private String codigoCnae;
	private String descricao;
	private Boolean ativo;

	@Field(bridge = @FieldBridge(impl = StringFieldBridge.class))
	@Column(length = 9, nullable = false, unique = true)
	public String getCodigoCnae() {
		return codigoCnae;
	}

	/**
	 * The parameter name differs, but it sets codigoCnae.
	 */
	public void setCodigoCnae(final String codigo) {
		this.codigoCnae = codigo;
	}

	@Field(bridge = @FieldBridge(impl = StringFieldBridge.class))
	@Column(length = 200, nullable = false)
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	/**
	 * Indexed untokenized. Unlike CodigoSituacao's flag, no non-null column is declared here, so
	 * null is stored as given.
	 */
	@Field(index = Index.UN_TOKENIZED)
	public Boolean getAtivo() {
		return ativo;
	}
	
	public void setAtivo(final Boolean ativo) {
		this.ativo = ativo;
	}

}
