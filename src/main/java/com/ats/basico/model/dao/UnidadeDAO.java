/*
 * Data access for units keyed by Long, with usage and repetition checks and a listing of similar
 * units.
 */
package com.ats.basico.model.dao;

import com.ats.basico.model.pojo.Unidade;
import com.ats.framework.model.dao.DAO;

import java.util.List;

public interface UnidadeDAO<Pojo extends Unidade> extends DAO<Pojo, Long> {

    boolean verificaUtilizacaoDaUnidade(Pojo unidade);

    boolean verificaUnidadeRepetida(Pojo unidade);

    /**
     * Returns the units similar to the given one as a list.
     */
    List<Pojo> listaUnidadesSemelhantes(Pojo unidade);   
    
}
