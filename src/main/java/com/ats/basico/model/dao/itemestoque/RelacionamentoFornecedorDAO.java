/*
 * Declares one saveOrUpdate for supplier relationships, returning the Pojo type.
 */
package com.ats.basico.model.dao.itemestoque;

import com.ats.basico.model.pojo.itemestoque.RelacionamentoFornecedor;

public interface RelacionamentoFornecedorDAO<Pojo extends RelacionamentoFornecedor> {

	Pojo saveOrUpdate(Pojo pojo);

}
