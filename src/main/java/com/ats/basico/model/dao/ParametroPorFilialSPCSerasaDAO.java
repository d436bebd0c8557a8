/*
 * Data access for per-branch SPC/Serasa parameters keyed by Long, with a lookup by branch.
 */
package com.ats.basico.model.dao;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.ParametroPorFilialSPCSerasa;
import com.ats.framework.model.dao.DAO;

public interface ParametroPorFilialSPCSerasaDAO<Pojo extends ParametroPorFilialSPCSerasa>  extends DAO<Pojo, Long> {

    Pojo buscaParametro(Filial filial);
    
    /**
     * Returns a boxed Boolean for the branch.
     */
    Boolean utilizaIntegracao(Filial filial);
    

}
