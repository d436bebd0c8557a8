/*
 * Declares the registration contract for bank entry types, adding a read-only fetch of all records
 * and two boolean checks on whether a change is permitted.
 */
package com.ats.financeiro.facade;

import com.ats.financeiro.model.pojo.TipoLancamentoBanco;
import com.ats.framework.facade.CadastroFacade;

import java.util.Collection;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public interface TipoLancamentoBancoFacade<Pojo extends TipoLancamentoBanco> extends CadastroFacade<Pojo> {

    @Transactional(
            readOnly = true,
            propagation = Propagation.SUPPORTS
    )
    public Collection<Pojo> buscaTudo();

    /**
     * Returns a boolean rather than a void check, so the caller decides what to do when the change
     * is not allowed.
     */
    @Transactional(
            readOnly = true,
            propagation = Propagation.SUPPORTS
    )
    public boolean validaAlterarCentroContaCx(Pojo pojo);

    /**
     * Runs read-only under SUPPORTS like the other check, joining any open transaction.
     */
    @Transactional(
            readOnly = true,
            propagation = Propagation.SUPPORTS
    )
    public boolean alteracaoPermitidaMovFormaPag(Pojo pojo);
}
