/*
 * Data-access contract for Intervencao with Long keys. It lists either every active record or only
 * those of one TipoIntervencao, and answers whether a record is in use or already registered.
 */
package com.ats.ordemservico.model.dao;

import com.ats.framework.model.dao.DAO;
import com.ats.ordemservico.model.pojo.Intervencao;
import com.ats.ordemservico.model.pojo.enumeration.TipoIntervencao;

import java.util.Collection;

public interface IntervencaoDAO<Pojo extends Intervencao> extends DAO<Pojo, Long> {
    
    public Collection<Pojo> listaIntervencoesAtivas();
    
    public Collection<Pojo> listaTipoIntervencao(TipoIntervencao tipo);

    public boolean intervencaoUtilizado(Pojo intervencao);

    public boolean verificaIntervencaoJaCadastrado(Pojo intervencao);
}
