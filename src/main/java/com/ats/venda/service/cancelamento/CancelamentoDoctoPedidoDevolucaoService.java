/*
 * Contract for cancelling an order or return document. Besides the inherited cancela, it returns
 * back-office integration information for each payment form of the document. It also cancels the
 * document's financial part through a separate call.
 */
package com.ats.venda.service.cancelamento;

import com.ats.basico.model.pojo.auxiliar.InformacaoIntegracaoRetaguarda;
import com.ats.basico.model.service.CancelamentoService;
import com.ats.venda.model.pojo.DoctoPedidoDevolucao;
import com.ats.venda.model.pojo.FormaPagamentoPedido;

import java.util.Collection;

/**
 * Serviço de cancelamento de documentos de pedidos e devolucoes
 * 
 */
public interface CancelamentoDoctoPedidoDevolucaoService<Pojo extends DoctoPedidoDevolucao> extends CancelamentoService<Pojo> {

	Collection<InformacaoIntegracaoRetaguarda<FormaPagamentoPedido>> getInformacoesIntegracaoRetaguarda(Pojo pojo);

	void cancelaFinanceiro(Pojo pojo);
}
