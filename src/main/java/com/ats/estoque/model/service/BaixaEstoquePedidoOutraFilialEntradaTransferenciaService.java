/*
 * Extends the transfer write-off callback with a second method for the incoming side of a
 * transfer.
 */
package com.ats.estoque.model.service;

import com.ats.estoque.model.pojo.TransferenciaEstoque;

public interface BaixaEstoquePedidoOutraFilialEntradaTransferenciaService extends BaixaEstoqueListener {

	void baixaEstoqueEntradaTransferencia( TransferenciaEstoque pojo );

}
