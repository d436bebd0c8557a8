/*
 * Data access for supplier types keyed by Long, with a name-repetition check.
 */
package com.ats.basico.model.dao;

import com.ats.basico.model.pojo.TipoFornecedor;
import com.ats.framework.model.dao.DAO;

public interface TipoFornecedorDAO<Pojo extends TipoFornecedor> extends DAO<Pojo, Long> {

    boolean isNomeRepetido(Pojo tipoFornecedor);

    

}
