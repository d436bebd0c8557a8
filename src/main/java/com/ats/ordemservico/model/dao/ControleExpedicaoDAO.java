/*
 * Adds no methods of its own, so ControleExpedicao records use only the generic DAO operations
 * with Long keys.
 */
package com.ats.ordemservico.model.dao;

import com.ats.framework.model.dao.DAO;
import com.ats.ordemservico.model.pojo.ControleExpedicao;

public interface ControleExpedicaoDAO<Pojo extends ControleExpedicao> extends DAO<Pojo, Long> {
        
}
