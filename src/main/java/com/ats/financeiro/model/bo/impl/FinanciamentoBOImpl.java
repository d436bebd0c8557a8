/*
 * Business object for financing records: it finds the financing tied to a payment through its DAO,
 * and it adds a required-plan check to the inherited validation.
 */
package com.ats.financeiro.model.bo.impl;

import com.ats.financeiro.model.bo.FinanciamentoBO;
import com.ats.financeiro.model.dao.FinanciamentoDAO;
import com.ats.financeiro.model.pojo.Financiamento;
import com.ats.financeiro.model.pojo.Pagamento;
import com.ats.framework.model.bo.impl.GenericBO;
import com.ats.framework.util.ValidationDSL;

public class FinanciamentoBOImpl<Pojo extends Financiamento> extends GenericBO<Pojo, Long> implements FinanciamentoBO<Pojo> {
    private static final long serialVersionUID = 9187986715850048068L;

    @Override
    public Pojo referenteAoPagamento(Pagamento pag) {
        return getFinanciamentoDAO().referenteAoPagamento(pag);
    }

    @Override
    public boolean valida(Pojo pojo) {
        new ValidationDSL().naoNulo("plano da financeira", pojo.getPlano()).valida();
        return super.valida(pojo);
    }

    @SuppressWarnings("unchecked")
    private FinanciamentoDAO<Pojo> getFinanciamentoDAO() {
        // Casts the DAO held by GenericBO to the financing DAO type so the payment lookup can be
        // called; the cast is unchecked, hence the suppressed warning.
        return (FinanciamentoDAO<Pojo>) getDao();
    }
}
