package com.ats.banco.dao;

import com.ats.banco.model.pojo.DepositoCheque;
import com.ats.banco.model.pojo.filtro.EstornoDepositoChequeFilter;
import com.ats.framework.model.dao.DAO;

import java.util.Collection;

/**
 * Deposit lookups keyed by Long ids. The only extra query takes an EstornoDepositoChequeFilter.
 */
public interface DepositoChequeDAO<Pojo extends DepositoCheque> extends DAO<Pojo, Long> {

    /**
     * Consulta depositos de acordo com os parâmetros informados
     *
     * @param filtro
     * @return Collection<DepositoCheque>
     */
    public Collection<Pojo> buscaDepositos(EstornoDepositoChequeFilter filtro);
}
