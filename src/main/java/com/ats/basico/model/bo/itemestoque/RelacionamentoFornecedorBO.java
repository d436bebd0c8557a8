/*
 * Adds merge and saveOrUpdate to the generic BO for RelacionamentoFornecedor, bounded by that
 * type.
 */
package com.ats.basico.model.bo.itemestoque;

import com.ats.basico.model.pojo.itemestoque.RelacionamentoFornecedor;
import com.ats.framework.model.bo.BO;

public interface RelacionamentoFornecedorBO<Pojo extends RelacionamentoFornecedor> extends BO<Pojo> {

    public void merge(Pojo relacionamentoFornecedor);

    /**
     * Returns a Pojo, while merge returns nothing, so only this call hands an instance back to the
     * caller.
     */
    public Pojo saveOrUpdate(Pojo relacionamentoFornecedor);

}
