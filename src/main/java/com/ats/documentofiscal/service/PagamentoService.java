/*
 * Narrows the shared validation and default-value contracts to Pagamento and its subtypes, and
 * adds one richer valida overload that returns a boolean verdict for a single payment.
 */
package com.ats.documentofiscal.service;

import com.ats.financeiro.model.pojo.OperacaoMovimentacao;
import com.ats.financeiro.model.pojo.Pagamento;
import com.ats.framework.service.validation.DefaultValueService;
import com.ats.framework.service.validation.ValidationService;
import com.ats.framework.util.ListaMensagens;

public interface PagamentoService<Pojo extends Pagamento> extends ValidationService<Pojo>, DefaultValueService<Pojo> {

    /**
     * Validation with extra context beyond ValidationService: description, message list, operation
     * parameter and amount.
     */
    boolean valida(Pojo pagamento, String descricao, ListaMensagens validaObj, OperacaoMovimentacao parametroOperacao, Double valor);
}
