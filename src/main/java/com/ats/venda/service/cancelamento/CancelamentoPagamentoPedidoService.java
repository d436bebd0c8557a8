package com.ats.venda.service.cancelamento;

import com.ats.basico.model.service.CancelamentoService;
import com.ats.basico.model.service.InformacaoIntegracaoRetaguardaService;
import com.ats.venda.model.pojo.FormaPagamentoPedido;

/**
 * Serviço de cancelamento e geracao de informacoes de pagamentos de pedidos
 * 
 */
public interface CancelamentoPagamentoPedidoService<Pojo extends FormaPagamentoPedido> 
	extends CancelamentoService<Pojo>, InformacaoIntegracaoRetaguardaService<Pojo> {
}
