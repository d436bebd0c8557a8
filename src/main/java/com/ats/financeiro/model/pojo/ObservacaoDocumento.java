package com.ats.financeiro.model.pojo;

import com.ats.framework.model.pojo.impl.PersistentImpl;

import javax.persistence.Entity;

import org.hibernate.annotations.Type;
import org.hibernate.envers.Audited;

@Audited
@Entity
public class ObservacaoDocumento extends PersistentImpl {

	/**
	 * Stored as text, so its length is not bounded by a varchar column. Audited, so each
	 * change keeps the whole text in history.
	 */
	private String observacao;

	/**
	 * @return the observacao
	 */
	@Type(type = "text")
	public String getObservacao() {
		return observacao;
	}

	/**
	 * @param observacao
	 *            the observacao to set
	 */
	public void setObservacao(String observacao) {
		this.observacao = observacao;
	}

}
