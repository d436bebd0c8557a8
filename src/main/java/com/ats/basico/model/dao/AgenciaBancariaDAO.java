/*
 * Data-access contract for bank agencies, keyed by Long through the generic DAO, adding a usage
 * check and a per-bank listing.
 */
package com.ats.basico.model.dao;

import com.ats.basico.model.pojo.AgenciaBancaria;
import com.ats.basico.model.pojo.Banco;
import com.ats.framework.model.dao.DAO;

import java.util.Collection;

public interface AgenciaBancariaDAO<Pojo extends AgenciaBancaria> extends DAO<Pojo, Long> {
    
    boolean agenciaJaUtilizada(Pojo agencia);

    Collection<Pojo> getAgenciasPorBanco(Banco banco);

}
