/*
 * Declares the registration contract for currencies, adding a read-only fetch of the records.
 */
package com.ats.financeiro.facade;

import com.ats.financeiro.model.pojo.Moeda;
import com.ats.framework.facade.CadastroFacade;

import java.util.Collection;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public interface MoedaFacade<Pojo extends Moeda> extends CadastroFacade<Pojo> {

    /**
     * SUPPORTS with readOnly lets this fetch join a caller's open transaction without ever
     * starting a new one.
     */
    @Transactional(
            readOnly = true,
            propagation = Propagation.SUPPORTS
    )
    public Collection<Pojo> buscaTodos();
}
