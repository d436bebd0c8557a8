/*
 * Maps a document type for persistence, Envers auditing and full-text search: a short unique code,
 * a description and a receivable/payable/both classification; the mapping annotations sit on the
 * getters, so the persistence provider reads and writes through these accessors.
 */
package com.ats.financeiro.model.pojo;

import com.ats.financeiro.model.pojo.enumeration.AmbasReceberPagar;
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
import org.hibernate.search.annotations.Indexed;

@Audited
@Indexed
@Entity
public class TipoDocumento extends PersistentImpl {

	/** serialVersionUID */
	private static final long serialVersionUID = -4529390362922969837L;

	/**
	 * Codigo do Tipo de Documento
	 **/
	private String tipoDocto;

	/**
	 * Descricao do Tipo de Documento
	 **/
	private String descricao;

	/**
	 * Tipo de Documento (receber, pagar ou ambos), gravado pelo ordinal
	 **/
	private AmbasReceberPagar tipo;

	/**
	 * The column holds at most two characters and is unique, so the database rejects a second row
	 * with the same code.
	 */
	@Field(bridge = @FieldBridge(impl = StringFieldBridge.class))
	@Column(length = 2, unique = true)
	public String getTipoDocto() {
		return tipoDocto;
	}

	public void setTipoDocto(String tipoDocto) {
		this.tipoDocto = tipoDocto;
	}

	@Field(bridge = @FieldBridge(impl = StringFieldBridge.class))
	@Column(length = 20)
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	/**
	 * Since the ordinal is stored, reordering or inserting constants in AmbasReceberPagar would
	 * silently change the meaning of rows already saved.
	 */
	@Field
	@Enumerated(EnumType.ORDINAL)
	@Basic
	public AmbasReceberPagar getTipo() {
		return tipo;
	}

	public void setTipo(AmbasReceberPagar tipo) {
		this.tipo = tipo;
	}

}
