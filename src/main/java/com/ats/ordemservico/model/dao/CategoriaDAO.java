/*
 * Data-access contract for Categoria with Long keys, adding a listing of active records and a
 * check of whether one is in use.
 */
package com.ats.ordemservico.model.dao;

import com.ats.framework.model.dao.DAO;
import com.ats.ordemservico.model.pojo.Categoria;

import java.util.Collection;

public interface CategoriaDAO<Pojo extends Categoria> extends DAO<Pojo, Long> {
    
    public Collection<Pojo> listaCategoriasAtivas();

    public boolean isUtilizada(Pojo categoria);
    
    void clean();
    
}
