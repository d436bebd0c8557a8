/*
 * Binds the generic credit relation service to order closings by fixing its two type parameters,
 * without adding any method.
 */
package com.ats.venda.service.faturamento;

import com.ats.financeiro.service.RelacaoCreditoService;
import com.ats.venda.model.pojo.EncerramentoPedido;
import com.ats.venda.model.pojo.EncerramentoPedidoCredito;

public interface EncerramentoPedidoRelacaoCreditoService<R extends EncerramentoPedidoCredito, T extends EncerramentoPedido> extends RelacaoCreditoService<R, T>{

}
