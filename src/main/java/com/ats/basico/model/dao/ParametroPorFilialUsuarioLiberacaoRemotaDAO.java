/*
 * Data access for per-branch remote-release parameters keyed by Long, read by branch.
 */
package com.ats.basico.model.dao;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.ParamPorFilialUsuLibRemota;
import com.ats.framework.model.dao.DAO;
import com.ats.framework.model.pojo.acesso.Usuario;

import java.util.List;

public interface ParametroPorFilialUsuarioLiberacaoRemotaDAO<Pojo extends ParamPorFilialUsuLibRemota>  extends DAO<Pojo, Long>  {

    Pojo buscaParametro(Filial filial);
    
    /**
     * Returns framework Usuario objects as a List for the branch.
     */
    List<Usuario> getUsuarios(Filial filial);
    

}
