/*
 * Data access for routes keyed by Long, with active listing and an equality check.
 */
package com.ats.basico.model.dao;

import com.ats.basico.model.pojo.Rota;
import com.ats.framework.model.dao.DAO;

import java.util.Collection;

public interface RotaDAO<Pojo extends Rota> extends DAO<Pojo, Long> {

    Collection<Rota> listaRotasAtivas();

    /**
     * Takes a Rota rather than the generic Pojo.
     */
    boolean existeRotaIgual(Rota rota);
    
    

}
