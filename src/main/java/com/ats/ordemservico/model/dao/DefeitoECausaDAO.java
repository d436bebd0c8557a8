/*
 * Data-access contract typed on DefeitoModeloMarca with Long keys. Its listing and usage check are
 * named for causas, and buscaCausa takes and returns a Causa rather than the Pojo type.
 */
package com.ats.ordemservico.model.dao;

import com.ats.framework.model.dao.DAO;
import com.ats.ordemservico.model.pojo.Causa;
import com.ats.ordemservico.model.pojo.DefeitoModeloMarca;

import java.util.Collection;

public interface DefeitoECausaDAO<Pojo extends DefeitoModeloMarca> extends DAO<Pojo, Long> {
    
    public Collection<Pojo> listaCausasAtivas();

    public boolean causaUtilizada(Pojo causa);
    
    public void clean(); 
    
    public Causa buscaCausa(Causa causa);
    
    
    
}
