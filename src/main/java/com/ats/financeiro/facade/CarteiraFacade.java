/*
 * Read-only lookups for Carteira subtypes layered over CadastroFacade: by id, by code and all
 * records, each joining a transaction only when one already exists.
 */
package com.ats.financeiro.facade;

import com.ats.financeiro.model.pojo.Carteira;
import com.ats.framework.facade.CadastroFacade;

import java.util.Collection;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public interface CarteiraFacade<Pojo extends Carteira> extends CadastroFacade<Pojo> {

    /**
     * Takes a Pojo rather than a raw key, so the caller passes an instance that carries the value
     * to look up.
     */
    @Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
    Pojo buscaPeloID(Pojo pojo);

    @Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
    Pojo buscaPeloCodigo(Pojo pojo);

    @Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
    Collection<Pojo> buscaTodos();
}
