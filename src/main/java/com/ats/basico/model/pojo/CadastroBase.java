/*
 * Mapped superclass giving each subclass entity its own name and active-flag columns, with no
 * shared table. The name must be non-empty and at most 30 characters, is required in the database,
 * and is indexed for full-text search through StringFieldBridge.
 */
package com.ats.basico.model.pojo;

import com.ats.framework.model.dao.search.impl.StringFieldBridge;
import com.ats.framework.model.pojo.impl.PersistentImpl;

import javax.persistence.Column;
import javax.persistence.MappedSuperclass;

import org.hibernate.search.annotations.Field;
import org.hibernate.search.annotations.FieldBridge;
import org.hibernate.search.annotations.Index;
import org.hibernate.validator.NotEmpty;

@MappedSuperclass
public class CadastroBase extends PersistentImpl {

	private static final long serialVersionUID = 4362646854960511837L;
	private String nome;
	private Boolean ativo;

	/**
	 * Indexed untokenized, so a search matches the whole flag value and not parts of it.
	 */
	@Field(index = Index.UN_TOKENIZED)
	public Boolean getAtivo() {
		return ativo;
	}

	public void setAtivo(final Boolean ativo) {
		this.ativo = ativo;
	}

	@NotEmpty
	@Field(bridge = @FieldBridge(impl = StringFieldBridge.class))
	@Column(length = 30, nullable = false)
	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}
}
