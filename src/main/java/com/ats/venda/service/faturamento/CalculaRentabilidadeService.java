/*
 * Declares the profitability calculations for an order at a branch: one call fills a
 * RentabilidadeVenda for the whole order, while separate calls compute financial expenses, an
 * item's prorated total and an item's external cost.
 */
package com.ats.venda.service.faturamento;

import com.ats.basico.model.pojo.Filial;
import com.ats.venda.model.pojo.Pedido;
import com.ats.venda.model.pojo.PedidoItem;
import com.ats.venda.model.pojo.RentabilidadeVenda;

import java.math.BigDecimal;

public interface CalculaRentabilidadeService {

	public void calculaRentabilidadeVenda(Pedido pedido,
			RentabilidadeVenda rentabilidade, Filial filial);

	public Double despesasFinanceiras(Pedido pedido, Filial filial, Double totalItemRateado, double totalPedido);

	public BigDecimal totalItemRateado(Pedido pedido, PedidoItem item,
			Boolean ultimoItem, RentabilidadeVenda rentabilidade, double totalPedido);

	public BigDecimal buscaCustoExt(PedidoItem item, Filial filial);

}
