/*
 * Specializes the shared transfer stock-movement service for the receiving side: each transfer
 * item is booked against its transfer's destination branch as a transfer entry movement.
 */
package com.ats.estoque.model.service.impl;

import com.ats.basico.model.pojo.Filial;
import com.ats.estoque.model.pojo.TransferenciaEstoque;
import com.ats.estoque.model.pojo.TransferenciaEstoqueItem;
import com.ats.estoque.model.pojo.TransferenciaRelacaoEstoque;
import com.ats.estoque.model.util.TipoMovEstoque;

public class TransferenciaDestinoMovimentoEstoqueServiceImpl extends AbstractTransferenciaMovimentoEstoqueService<TransferenciaRelacaoEstoque, TransferenciaEstoqueItem> {

	@Override
	protected Filial getFilial(TransferenciaEstoqueItem relacao) {
		// The item must be linked to its transfer; without that link the next line throws a
		// NullPointerException.
		TransferenciaEstoque te = relacao.getTransferenciaEstoque();
		return te.getFilialDestino();
	}

	@Override
	protected TipoMovEstoque getTipoMovEstoque() {
		return TipoMovEstoque.ENTRADA_TRANSFERENCIA;
	}

}
