/*
 * Resolves the single Financiamento tied to a given Pagamento, on top of the generic Long-keyed
 * DAO.
 */
package com.ats.financeiro.model.dao;

import com.ats.financeiro.model.pojo.Financiamento;
import com.ats.financeiro.model.pojo.Pagamento;
import com.ats.framework.model.dao.DAO;

public interface FinanciamentoDAO<Pojo extends Financiamento> extends DAO<Pojo, Long> {

    Pojo referenteAoPagamento(Pagamento pagamento);
}
