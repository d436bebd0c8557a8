/*
 * Client query filter carrying only an active flag; as a Boolean it may also stay null.
 */
package com.ats.basico.model.query.pojo;

import com.ats.framework.model.pojo.Filter;

public class ClienteFiltro implements Filter {

	private Boolean ativo;

	public final Boolean getAtivo() {
		return ativo;
	}

	public final void setAtivo(Boolean ativo) {
		this.ativo = ativo;
	}

}
