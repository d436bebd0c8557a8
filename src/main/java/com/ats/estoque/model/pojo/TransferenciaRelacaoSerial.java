/*
 * Adds to RelacaoSerial a lazily fetched reference to its TransferenciaEstoqueItem. Setting this
 * reference is what links the row, since the item's relacoesSerial collection is mapped by this
 * property.
 */
package com.ats.estoque.model.pojo;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.ManyToOne;

@Entity
public class TransferenciaRelacaoSerial extends RelacaoSerial {

	private static final long serialVersionUID = -6284271440317878256L;
	private TransferenciaEstoqueItem transferenciaEstoqueItem;
	
	@ManyToOne(fetch = FetchType.LAZY)
	public TransferenciaEstoqueItem getTransferenciaEstoqueItem() {
		return transferenciaEstoqueItem;
	}
	
	public void setTransferenciaEstoqueItem(
			TransferenciaEstoqueItem transferenciaEstoqueItem) {
		this.transferenciaEstoqueItem = transferenciaEstoqueItem;
	}

}
