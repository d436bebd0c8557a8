/*
 * Serializable Filter holding the description text used to search items, with a single length
 * constraint declared on its getter.
 */
package com.ats.basico.model.bo.itemestoque.filtro;

import com.ats.framework.model.pojo.Filter;

import java.io.Serializable;

import org.hibernate.validator.Size;

public class ItemFilter implements Filter, Serializable {

	private static final long serialVersionUID = 5554698170908985394L;
	private String descricao;

	/**
	 * Because min is zero, an empty description passes, and only text longer than 50 characters
	 * produces this message.
	 */
	@Size(min = 0, max = 50, message = "O filtro de descrição do item não pode possuir mais de 50 caracteres.")
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(final String descricao) {
		this.descricao = descricao;
	}
}
