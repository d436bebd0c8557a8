/*
 * Serializable Filter for tax messages that pairs a message text with an active-status option.
 */
package com.ats.basico.model.bo.itemestoque.filtro;

import com.ats.framework.model.pojo.AtivoFilter;
import com.ats.framework.model.pojo.Filter;

import java.io.Serializable;

public class MensagemTributariaFilter implements Filter, Serializable {

	private static final long serialVersionUID = 8630797608225162239L;

	private String mensagem;
	private AtivoFilter opcaoAtivo;

	public String getMensagem() {
		return mensagem;
	}

	public void setMensagem(final String mensagem) {
		this.mensagem = mensagem;
	}

	public AtivoFilter getOpcaoAtivo() {
		return opcaoAtivo;
	}

	public void setOpcaoAtivo(final AtivoFilter opcaoAtivo) {
		this.opcaoAtivo = opcaoAtivo;
	}

	/**
	 * Reads the active flag through opcaoAtivo, so setOpcaoAtivo must be given a non-null value
	 * first or a NullPointerException is thrown.
	 */
	public Boolean getAtivo() {
		return getOpcaoAtivo().getAtivo();
	}

}
