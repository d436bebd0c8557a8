/*
 * Cancellation service narrowed to Pagamento types, adding no members.
 */
package com.ats.financeiro.service;

import com.ats.basico.model.service.CancelamentoService;
import com.ats.financeiro.model.pojo.Pagamento;

public interface PagamentoCancelamentoService<Pag extends Pagamento> extends CancelamentoService<Pag> {

}
