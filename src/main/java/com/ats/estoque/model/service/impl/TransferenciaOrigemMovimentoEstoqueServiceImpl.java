/*
 * Specializes the shared transfer stock-movement service for the sending side: each transfer item
 * is booked against its transfer's origin branch as a transfer exit movement.
 */
package com.ats.estoque.model.service.impl;

import com.ats.basico.model.pojo.Filial;
import com.ats.estoque.model.pojo.TransferenciaEstoque;
import com.ats.estoque.model.pojo.TransferenciaEstoqueItem;
import com.ats.estoque.model.pojo.TransferenciaRelacaoEstoque;
import com.ats.estoque.model.util.TipoMovEstoque;

public class TransferenciaOrigemMovimentoEstoqueServiceImpl extends AbstractTransferenciaMovimentoEstoqueService<TransferenciaRelacaoEstoque, TransferenciaEstoqueItem> {

	@Override
	protected Filial getFilial(TransferenciaEstoqueItem relacao) {
		TransferenciaEstoque te = relacao.getTransferenciaEstoque();
		return te.getFilialOrigem();
	}

	@Override
	protected TipoMovEstoque getTipoMovEstoque() {
		// Mirrors the destination service, which uses the destination branch and the entry type
		// instead.
		return TipoMovEstoque.SAIDA_TRANSFERENCIA;
	}

}
