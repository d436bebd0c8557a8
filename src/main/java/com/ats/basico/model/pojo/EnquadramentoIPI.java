/*
 * Indexed, audited entity for the IPI legal classification code. It holds a required code of up to
 * 3 characters and a description of up to 500 characters.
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

/**
 * Código de enquadramento legal do IPI.
 */
@Indexed
@Audited
@Entity
public class EnquadramentoIPI extends PersistentImpl {

	private static final long serialVersionUID = 437409970867802594L;

	private String codigo;
	private String descricao;

	/**
	 * The code is indexed as one un-tokenized term, so lookups must supply the whole code.
	 */
	@Field(index = Index.UN_TOKENIZED)
	@Column(length = 3, nullable = false)
	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	/**
	 * The description is indexed through StringFieldBridge, which decides how its text is split
	 * into search terms.
	 */
	@Field(bridge = @FieldBridge(impl = StringFieldBridge.class))
	@Column(length = 500)
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}
}
