/*
 * Adds one more column reference to the inherited extract sheet settings, for the valid-commission
 * column, kept to at most three characters.
 */
package com.ats.telefoniapojo.model.pojo;

import javax.persistence.Column;
import javax.persistence.Entity;

@Entity
public class ExtratoComissao extends ConfiguracaoPlanilhaExtrato {

	private String colunaComissaoValida;

	@Column(length = 3)
	public String getColunaComissaoValida() {
		return colunaComissaoValida;
	}

	public void setColunaComissaoValida(String colunaComissaoValida) {
		this.colunaComissaoValida = colunaComissaoValida;
	}

}
