package com.ats.basico.model.dao;

import com.ats.basico.model.pojo.CodigoSituacao;
import com.ats.framework.model.dao.DAO;

/**
 * Data-access type for CodigoSituacao that declares nothing beyond the generic Long-keyed DAO.
 */
public interface CodigoSituacaoDAO<Pojo extends CodigoSituacao>  extends DAO<Pojo, Long> {
    
}
