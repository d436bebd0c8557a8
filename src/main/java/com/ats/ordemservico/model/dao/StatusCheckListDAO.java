/*
 * Adds one check to the generic DAO: whether a StatusCheckList is repeated, asked with both a
 * description and an id.
 */
package com.ats.ordemservico.model.dao;

import com.ats.framework.model.dao.DAO;
import com.ats.ordemservico.model.pojo.StatusCheckList;

public interface StatusCheckListDAO<Pojo extends StatusCheckList> extends DAO<Pojo, Long> {
        
    Boolean isStatusCheckListRepetido(String descricao, Long id);
}
