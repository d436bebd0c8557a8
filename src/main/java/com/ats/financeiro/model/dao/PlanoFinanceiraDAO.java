package com.ats.financeiro.model.dao;

import com.ats.financeiro.model.pojo.AdmCartaoFinanceira;
import com.ats.financeiro.model.pojo.PlanoFinanceira;
import com.ats.framework.model.dao.DAO;
import com.ats.framework.model.pojo.ChaveValor;

import java.util.List;

/**
 * Financial plans keyed by Long. numeroParcelas is a primitive int, so the installment count can
 * never be passed as null.
 */
public interface PlanoFinanceiraDAO<Pojo extends PlanoFinanceira> extends DAO<Pojo, Long> {

    /**
     * Recupera os planos financeiros de acordo com a administradora financeira e a quantidade de parcelas
     *
     * @param admCartaoFinanceira
     *         Administradora financeira
     * @param numeroParcelas
     *         Quantidade de parcelas
     * @return Planos financeiros
     */
    List<ChaveValor<Long, String>> chavesValorComParcelas(AdmCartaoFinanceira admCartaoFinanceira, int numeroParcelas);

}
