/*
 * Adds to the generic registration facade a check for whether a price table is already in use.
 */
package com.ats.basico.facade;

import com.ats.basico.model.pojo.TabelaPreco;
import com.ats.framework.facade.CadastroFacade;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public interface TabelaPrecoFacade<Pojo extends TabelaPreco> extends CadastroFacade<Pojo> {

    /**
     * Returns a primitive boolean, so callers get a definite yes or no and never null.
     */
    @Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
    boolean tabelaPrecoJaUtilizada(Pojo tabelaPreco);
}
