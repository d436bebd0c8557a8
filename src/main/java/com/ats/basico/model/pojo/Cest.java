/*
 * Indexed, audited entity for the tax substitution specifier code. It holds a required code of up
 * to 7 characters and a description of up to 500 characters.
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
 * Código Especificador da Substituição Tributária.
 */
@Indexed
@Audited
@Entity
public class Cest extends PersistentImpl {

	private static final long serialVersionUID = 433777269351443654L;

	private String codigo;
	private String descricao;

	/**
	 * The code is indexed un-tokenized, so the whole stored string is one term and a partial code
	 * finds nothing.
	 */
	@Field(index = Index.UN_TOKENIZED)
	@Column(length = 7, nullable = false)
	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	/**
	 * The description is indexed through the project's StringFieldBridge, so how its text becomes
	 * search terms depends on that bridge.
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
