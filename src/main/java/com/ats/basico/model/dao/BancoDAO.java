/*
 * Data-access contract for banks, keyed by Long, adding only a check for a repeated bank code.
 */
package com.ats.basico.model.dao;

import com.ats.basico.model.pojo.Banco;
import com.ats.framework.model.dao.DAO;

public interface BancoDAO<Pojo extends Banco> extends DAO<Pojo, Long> {
    
    boolean existeCodigoBancoRepetido(Pojo bancoLogado);

}
