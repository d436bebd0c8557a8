/*
 * Data-access contract for CheckList with Long keys, adding a listing of active records and a
 * check of whether one is already registered.
 */
package com.ats.ordemservico.model.dao;

import com.ats.framework.model.dao.DAO;
import com.ats.ordemservico.model.pojo.CheckList;

import java.util.Collection;

public interface CheckListDAO<Pojo extends CheckList> extends DAO<Pojo, Long> {
    
    public Collection<Pojo> listaCheckListsAtivos();
    
    public boolean checkListJaCadastrado(Pojo pojo);
    
    public void clean(); 
    
}
