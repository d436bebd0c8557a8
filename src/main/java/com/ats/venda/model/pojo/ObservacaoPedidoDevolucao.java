/*
 * Entity holding a single free-text note; the Lob mapping on its getter stores it as a
 * large-object column rather than a length-limited string column.
 */
package com.ats.venda.model.pojo;

import com.ats.framework.model.pojo.impl.PersistentImpl;

import javax.persistence.Entity;
import javax.persistence.Lob;

@Entity
public class ObservacaoPedidoDevolucao extends PersistentImpl {
	
	private static final long serialVersionUID = -8321608438907903937L;

	private String observacao;
	
	/**
	 * @return the observacao
	 */
	@Lob
	public String getObservacao() {
		return observacao;
	}

	/**
	 * @param observacao the observacao to set
	 */
	public void setObservacao(String observacao) {
		this.observacao = observacao;
	}


	
}
