/*
 * Business-object contract for EncerramentoPedidoCredito that adds to the generic BO one Double
 * lookup keyed by a closing code.
 */
package com.ats.venda.model.bo;

import com.ats.framework.model.bo.BO;
import com.ats.venda.model.pojo.EncerramentoPedidoCredito;

/**
 * 
 * {@link EncerramentoPedidoCredito} BO.
 *
 * @param <Pojo>
 */
public interface EncerramentoPedidoCreditoBO<Pojo extends EncerramentoPedidoCredito> extends BO<Pojo> {

	Double buscaPeloEncerramento(Long codigoEncerrar);
}
