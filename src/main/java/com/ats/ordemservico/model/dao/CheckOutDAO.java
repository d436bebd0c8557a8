/*
 * Data-access contract for CheckOut with Long keys, adding a listing of active records and
 * separate checks for whether one is in use or already registered.
 */
package com.ats.ordemservico.model.dao;

import com.ats.framework.model.dao.DAO;
import com.ats.ordemservico.model.pojo.CheckOut;

import java.util.Collection;

public interface CheckOutDAO<Pojo extends CheckOut> extends DAO<Pojo, Long> {

    public Collection<Pojo> listaCheckOutAtivos();
    
    public boolean checkOutUtilizado(Pojo checkOut);
    
    public boolean checkOutJaCadastrado(Pojo checkOut);
    
    public void clean();
}
