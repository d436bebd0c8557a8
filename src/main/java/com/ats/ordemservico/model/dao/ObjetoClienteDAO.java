/*
 * Adds one check to the generic DAO: whether an ObjetoCliente exists, asked with both a
 * description and an id.
 */
package com.ats.ordemservico.model.dao;

import com.ats.framework.model.dao.DAO;
import com.ats.ordemservico.model.pojo.ObjetoCliente;

public interface ObjetoClienteDAO<Pojo extends ObjetoCliente> extends DAO<Pojo, Long> {
        
    Boolean isExisteObjetoCliente(String descricao, Long id);
}
