/*
 * Declares the registration contract for document types, with three read-only lookups: by ID, all
 * records, and by especie plus an AmbasReceberPagar value.
 */
package com.ats.financeiro.facade;

import com.ats.financeiro.model.pojo.TipoDocumento;
import com.ats.financeiro.model.pojo.enumeration.AmbasReceberPagar;
import com.ats.framework.facade.CadastroFacade;

import java.util.Collection;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public interface TipoDocumentoFacade<Pojo extends TipoDocumento> extends CadastroFacade<Pojo> {

    /**
     * Takes a whole object of the type it returns, rather than a bare key.
     */
    @Transactional(
            readOnly = true,
            propagation = Propagation.SUPPORTS
    )
    public Pojo buscaPeloID(Pojo pojo);

    @Transactional(
            readOnly = true,
            propagation = Propagation.SUPPORTS
    )
    public Collection<Pojo> buscaTodos();

    /**
     * Filters by the especie string and an AmbasReceberPagar value; all three lookups use
     * SUPPORTS, so none starts a transaction of its own.
     */
    @Transactional(
            readOnly = true,
            propagation = Propagation.SUPPORTS
    )
    public Collection<Pojo> buscaPorTipoDocumento(String especie, AmbasReceberPagar tipo);

}
