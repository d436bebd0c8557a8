/*
 * Data access contract for BancosChequeRecebido records with Long keys, adding one lookup from a
 * bank code to a String.
 */
package com.ats.banco.dao;

import com.ats.banco.model.pojo.BancosChequeRecebido;
import com.ats.framework.model.dao.DAO;

public interface BancosChequeRecebidoDAO<Pojo extends BancosChequeRecebido> extends DAO<Pojo, Long> {

    /**
     *
     * @param codigo - String
     * @return String
     */
    public String buscaBancoPeloCodigo(String codigo);
}
