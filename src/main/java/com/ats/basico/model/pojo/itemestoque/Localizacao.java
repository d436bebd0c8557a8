/*
 * Maps a stock location as an audited, indexed entity with a required code of up to 30 characters,
 * a description and an active flag.
 */
package com.ats.basico.model.pojo.itemestoque;

import com.ats.framework.model.dao.search.impl.StringFieldBridge;
import com.ats.framework.model.pojo.impl.PersistentImpl;
import javax.persistence.Column;
import javax.persistence.Entity;
import org.hibernate.envers.Audited;
import org.hibernate.search.annotations.Field;
import org.hibernate.search.annotations.FieldBridge;
import org.hibernate.search.annotations.Index;
import org.hibernate.search.annotations.Indexed;

/**
 * Local de armazenagem do estoque, com código mascarado (ex.: 12.34.567).
 */
@Indexed
@Audited
@Entity
public class Localizacao extends PersistentImpl {

	private static final long serialVersionUID = 734515221056806614L;

	private String codigo;
	private String descricao;
	private Boolean ativo;

	/**
	 * Indexed untokenized, so a search matches the whole code as a single term rather than its
	 * parts.
	 */
	@Field(index = Index.UN_TOKENIZED)
	@Column(length = 30, nullable = false)
	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	/**
	 * The description reaches the index through StringFieldBridge instead of the default bridge,
	 * and the column holds up to 60 characters.
	 */
	@Field(bridge = @FieldBridge(impl = StringFieldBridge.class))
	@Column(length = 60)
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	/**
	 * Untokenized, so searches can filter locations by the active flag as an exact term.
	 */
	@Field(index = Index.UN_TOKENIZED)
	public Boolean getAtivo() {
		return ativo;
	}

	public void setAtivo(Boolean ativo) {
		this.ativo = ativo;
	}
}
