/*
 * Loads the payments for a collection of Long ids in one call, returned as a list of Pojo.
 */
package com.ats.financeiro.model.dao;

import com.ats.financeiro.model.pojo.Pagamento;
import com.ats.framework.model.dao.DAO;

import java.util.Collection;
import java.util.List;

public interface PagamentoDAO<Pojo extends Pagamento> extends DAO<Pojo, Long> {

    List<Pojo> listaPagamentosPelosIds(Collection<Long> ids);

}
