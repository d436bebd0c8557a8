/*
 * Cancellation service contract for CupomFiscal types, adding nothing to its parent.
 */
package com.ats.ecf.service;

import com.ats.ecf.model.pojo.CupomFiscal;
import com.ats.venda.service.cancelamento.CancelamentoDoctoPedidoDevolucaoService;

public interface CancelamentoCupomFiscalService<Pojo extends CupomFiscal> 
	extends CancelamentoDoctoPedidoDevolucaoService<Pojo>
{

}
