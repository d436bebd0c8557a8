/*
 * Payment-form queries: existence by bank entry type and a field name, whether a form is already
 * used, and the form used for returns.
 */
package com.ats.financeiro.model.dao;

import com.ats.financeiro.model.pojo.FormaPagamento;
import com.ats.financeiro.model.pojo.TipoLancamentoBanco;
import com.ats.framework.model.dao.DAO;

public interface FormaPagamentoDAO<Pojo extends FormaPagamento> extends DAO<Pojo, Long> {

    boolean verExisFormaPorTipoLanBanc(TipoLancamentoBanco tipoLancamentoBanco, String campo);

    Boolean verificaFormaPagamentoJaUtilizada(FormaPagamento formaPagamento);

    Pojo buscaFormaPagamentoPorDevolucao();
}
