/*
 * Search-indexed grouping entity built on CadastroBase, adding a short code.
 */
package com.ats.basico.model.pojo.itemestoque;

import com.ats.basico.model.pojo.CadastroBase;
import com.ats.framework.model.dao.search.impl.StringFieldBridge;

import javax.persistence.Column;
import javax.persistence.Entity;

import org.hibernate.search.annotations.Field;
import org.hibernate.search.annotations.FieldBridge;
import org.hibernate.search.annotations.Indexed;

/**
 * Grupamento de produtos.
 */
@Entity
@Indexed
public class Familia extends CadastroBase {

	private static final long serialVersionUID = -970518515891955004L;
	private String codigo;

	/**
	 * Required, unique, up to ten characters, and indexed through StringFieldBridge; a second
	 * Familia with the same code violates the unique constraint when flushed.
	 */
	@Field(bridge = @FieldBridge(impl = StringFieldBridge.class))
    @Column(nullable = false, unique = true, length = 10)
    public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}
}
