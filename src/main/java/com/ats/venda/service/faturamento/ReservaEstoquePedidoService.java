/*
 * Adds to the stock reservation service one call that reserves, per order item, the mapped
 * quantity for a sales document at a branch.
 */
package com.ats.venda.service.faturamento;

import com.ats.basico.model.pojo.Filial;
import com.ats.estoque.model.service.ReservaEstoqueService;
import com.ats.framework.model.pojo.Persistent;
import com.ats.venda.model.pojo.PedidoItem;

import java.util.Date;
import java.util.Map;

public interface ReservaEstoquePedidoService extends ReservaEstoqueService {


	public void gerarReservaItemLocal(
			Map<PedidoItem, Double> quantidadesAReservar, Persistent doctoVenda, Filial filial, Date dataHoraLog);

}
