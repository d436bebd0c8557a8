/*
 * City facade over the inherited BO. Deletion forwards the BO's boolean result, limpa has the BO
 * clear the city and prepares the outcome for display, and buscaCidade returns null for every
 * input.
 */
package com.ats.basico.facade.impl;

import com.ats.basico.facade.CidadeFacade;
import com.ats.basico.model.pojo.Cidade;
import com.ats.framework.facade.impl.GenericCadastroFacade;

public class CidadeFacadeImpl<Pojo extends Cidade> extends GenericCadastroFacade<Pojo> implements
        CidadeFacade<Pojo> {

    /**
     * UID da classe.
     */
    private static final long serialVersionUID = 6128229330558914632L;

    @SuppressWarnings("unchecked")
    @Override
    public Pojo buscaCidade(Pojo cidade) {
        return null;
    }

    @Override
    public boolean exclui(Pojo cidade) {
        if (this.getBo().exclui(cidade)) {
            return true;
        }

        return false;
    }

    @SuppressWarnings("unchecked")
    @Override
    public Pojo limpa(Pojo cidade) {
        try {
            // On any Throwable, the message service reports it and the method returns the same
            // object it was passed.
            return this.preprocessaParaExibicao(this.getBo().limpa(cidade));
        } catch (Throwable e) {
            getMsgService().exception(e);

            return cidade;
        }
    }

}
