package com.ats.basico.model.dao;

import com.ats.basico.model.pojo.ClassificacaoCliente;
import com.ats.framework.model.dao.DAO;

/**
 * Data access for customer classifications, keyed by Long, adding one name-repetition check.
 */
public interface ClassificacaoClienteDAO<Pojo extends ClassificacaoCliente>  extends DAO<Pojo, Long> {

    boolean isNomeRepetido(Pojo model);

}
