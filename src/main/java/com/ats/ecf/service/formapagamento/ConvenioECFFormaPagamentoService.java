/*
 * Narrows the ECF payment service contract to payments typed by PagamentoPedidoConvenio or its
 * subtypes.
 */
package com.ats.ecf.service.formapagamento;

import com.ats.ecf.service.ECFFormaPagamentoService;
import com.ats.venda.model.pojo.PagamentoPedidoConvenio;

public interface ConvenioECFFormaPagamentoService<Forma extends PagamentoPedidoConvenio> extends
		ECFFormaPagamentoService<Forma> {
}
