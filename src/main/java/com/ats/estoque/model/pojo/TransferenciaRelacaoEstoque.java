/*
 * Adds to RelacaoMovimentoEstoque an eagerly fetched reference to its TransferenciaEstoqueItem.
 * This property owns the link that the item's relacoesEstoque collection is mapped by.
 */
package com.ats.estoque.model.pojo;

import javax.persistence.Entity;
import javax.persistence.ManyToOne;

@Entity
public class TransferenciaRelacaoEstoque extends RelacaoMovimentoEstoque {

	private TransferenciaEstoqueItem transferenciaEstoqueItem;
	
	@ManyToOne
	public TransferenciaEstoqueItem getTransferenciaEstoqueItem() {
		return transferenciaEstoqueItem;
	}
	
	public void setTransferenciaEstoqueItem(
			TransferenciaEstoqueItem transferenciaEstoqueItem) {
		this.transferenciaEstoqueItem = transferenciaEstoqueItem;
	}

}
