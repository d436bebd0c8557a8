/*
 * Cancels a CupomFiscal by running the superclass cancellation of the order and return document,
 * then marking the coupon itself as cancelled.
 */
package com.ats.ecf.service.impl;

import com.ats.ecf.model.pojo.CupomFiscal;
import com.ats.ecf.service.CancelamentoCupomFiscalService;
import com.ats.venda.service.cancelamento.impl.CancelamentoDoctoPedidoDevolucaoServiceImpl;

/**
 * @category Implementação de {@link CancelamentoCupomFiscalServiceImpl}.
 * 
 * @param <Pojo> entidade do registro.
 */
@SuppressWarnings("unchecked")
public class CancelamentoCupomFiscalServiceImpl<Pojo extends CupomFiscal> 
	extends CancelamentoDoctoPedidoDevolucaoServiceImpl<Pojo>
	implements CancelamentoCupomFiscalService<Pojo> {
	
	@Override
	protected void cancelaFaturamento(Pojo pojo) {
		super.cancelaFaturamento(pojo);
		
		// The flag is set only after the inherited cancellation returns normally. If super throws,
		// the coupon is left not cancelled.
		pojo.setCancelado(true);
	}
}
