/*
 * Rebuilds the local stock reservations of an entity at a branch by first deleting every
 * reservation already stored for that entity and branch, then creating one reservation per order
 * item in the given map. The deletion always runs, so an empty or null map leaves the entity with
 * no reservations at that branch.
 */
package com.ats.venda.service.faturamento.impl;

import com.ats.basico.model.pojo.Filial;
import com.ats.estoque.model.pojo.ReservaEstoque;
import com.ats.estoque.model.service.impl.ReservaEstoqueServiceImpl;
import com.ats.framework.model.pojo.Persistent;
import com.ats.venda.model.pojo.PedidoItem;
import com.ats.venda.service.faturamento.ReservaEstoquePedidoService;

import java.util.Date;
import java.util.List;
import java.util.Map;

public class ReservaEstoquePedidoServiceImpl extends ReservaEstoqueServiceImpl implements ReservaEstoquePedidoService {

	@Override
	public void gerarReservaItemLocal(Map<PedidoItem, Double> itensLocais, Persistent entidade, Filial filial, Date dataReserva) {
		// Existing reservations are removed before the new ones are created, so calling this twice
		// with the same map replaces the reservations instead of doubling the reserved quantity.
		List<ReservaEstoque> reservasGravadas = retornaListaReservaEstoque(entidade, filial);
		for (ReservaEstoque reserva : reservasGravadas) {
			excluirReservaSolicitacaoItem(reserva);
		}
		criarNovasReservasItemLocal(itensLocais, entidade, filial, dataReserva);
	}

	private void criarNovasReservasItemLocal(Map<PedidoItem, Double> itensLocais, Persistent entidade, Filial filial, Date dataReserva) {
		// A null or empty map creates nothing; the reservations deleted by the caller stay
		// deleted.
		if (itensLocais == null || itensLocais.isEmpty()) {
			return;
		}
		// One history text is built per call and shared by every reservation created in the loop.
		String historico = criaObservacao(entidade, filial);
		for (PedidoItem pedIt : itensLocais.keySet()) {
			getReservaEstoqueBO().criaReserva(entidade, pedIt.getItem(), pedIt.getGrade(), itensLocais.get(pedIt), dataReserva, filial, historico, pedIt.getUnidade());
		}
	}
	
}
