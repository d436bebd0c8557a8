/*
 * Adds a route search by string to the generic registration facade, returning plain Rota elements
 * rather than the Pojo subtype.
 */
package com.ats.basico.facade;

import com.ats.basico.model.pojo.Rota;
import com.ats.framework.facade.CadastroFacade;

import java.util.Collection;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public interface RotaFacade<Pojo extends Rota> extends CadastroFacade<Pojo> {

    /**
     * SUPPORTS runs inside a caller's transaction when there is one and without a transaction
     * otherwise.
     */
    @Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
    Collection<Rota> buscaRotas(String rota);
}
