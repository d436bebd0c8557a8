/*
 * Entity for the Simples Nacional operation situation code. It adds one required code to the state
 * inherited from CodigoSituacao, and Envers audits it while Hibernate Search indexes it.
 */
package com.ats.basico.model.pojo;

import javax.persistence.Column;
import javax.persistence.Entity;
import org.hibernate.envers.Audited;
import org.hibernate.search.annotations.Field;
import org.hibernate.search.annotations.Index;
import org.hibernate.search.annotations.Indexed;

/**
 * Código de Situação da Operação no Simples Nacional.
 */
@Indexed
@Audited
@Entity
public class CSOSN extends CodigoSituacao {

	private static final long serialVersionUID = 4230618095502526655L;

	private String codigoCSOSN;

	/**
	 * The code is indexed un-tokenized, so a search must give the whole code to match. The column
	 * holds at most 4 characters and rejects null.
	 */
	@Field(index = Index.UN_TOKENIZED)
	@Column(length = 4, nullable = false)
	public String getCodigoCSOSN() {
		return codigoCSOSN;
	}

	public void setCodigoCSOSN(String codigoCSOSN) {
		this.codigoCSOSN = codigoCSOSN;
	}
}
