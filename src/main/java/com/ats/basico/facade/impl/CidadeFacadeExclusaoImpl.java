/*
 * Provides city deletion by forwarding to the inherited BO and returning its boolean result
 * unchanged.
 */
package com.ats.basico.facade.impl;

import com.ats.basico.facade.CidadeFacadeExclusao;
import com.ats.basico.model.pojo.Cidade;
import com.ats.framework.facade.impl.GenericCadastroFacade;

public class CidadeFacadeExclusaoImpl<Pojo extends Cidade> extends GenericCadastroFacade<Pojo> implements
        CidadeFacadeExclusao<Pojo> {

    /**
     * UID da classe.
     */
    private static final long serialVersionUID = -6388250182354449166L;

    @Override
    public boolean exclui(Pojo cidade) {
        // The if only mirrors the BO's answer. Any exception from the BO propagates to the caller.
        if (this.getBo().exclui(cidade)) {
            return true;
        }

        return false;
    }

}
