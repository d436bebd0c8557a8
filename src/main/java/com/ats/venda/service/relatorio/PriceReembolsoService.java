/*
 * Declares calculations that map order items, activations, or the items of whole orders to one
 * RetornoPrice each. It also declares a no-argument lookup returning
 * VinculoOperacaoExtratoAuxiliar records, and calculaPrice accepts collections of any PedidoItem
 * subtype.
 */
package com.ats.venda.service.relatorio;

import com.ats.operadora.model.pojo.price.RetornoPrice;
import com.ats.telefoniapojo.model.pojo.auxiliar.VinculoOperacaoExtratoAuxiliar;
import com.ats.venda.model.pojo.Pedido;
import com.ats.venda.model.pojo.PedidoItem;
import com.ats.venda.model.pojo.telefonia.AtivacoesServicos;

import java.util.Collection;
import java.util.Map;

public interface PriceReembolsoService {

	Map<PedidoItem, RetornoPrice> calculaPrice(Collection<? extends PedidoItem> itens);
	
	Map<AtivacoesServicos, RetornoPrice> calculaComissao(Collection<AtivacoesServicos> ativacoes);
	
	Map<PedidoItem,RetornoPrice> calculaPricePedidos(Collection<Pedido> pedidos);
	
	Collection<VinculoOperacaoExtratoAuxiliar> retornaVinculoOperacoesDoExtrato(); 
}
