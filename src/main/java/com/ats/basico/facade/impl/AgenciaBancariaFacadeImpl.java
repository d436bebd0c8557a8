/*
 * Implements the bank-agency lookups by casting the inherited BO to AgenciaBancariaBO and
 * delegating to it. buscaPeloID logs entry and wraps any failure in a FacadeException built from
 * the translator's messages, while buscaTodos returns the BO's result and errors as they are.
 */
package com.ats.basico.facade.impl;

import com.ats.basico.facade.AgenciaBancariaFacade;
import com.ats.basico.model.bo.AgenciaBancariaBO;
import com.ats.basico.model.pojo.AgenciaBancaria;
import com.ats.framework.exception.FacadeException;
import com.ats.framework.facade.impl.GenericCadastroFacade;

import java.util.Collection;

import org.apache.log4j.Logger;

public class AgenciaBancariaFacadeImpl<Pojo extends AgenciaBancaria> extends
        GenericCadastroFacade<Pojo> implements AgenciaBancariaFacade<Pojo> {

    /**
     * Logger de {@code AgenciaBancariaFacadeImpl}.
     */
    private static final Logger logger = Logger.getLogger(AgenciaBancariaFacadeImpl.class);

    @Override
    public Pojo buscaPeloID(Pojo pojo) {
        logger.debug(new StringBuilder("Entrando em buscaPeloID(").append(pojo).append(")").toString());

        try {
            // If the configured BO is not an AgenciaBancariaBO, the ClassCastException is also
            // caught and wrapped below.
            return (Pojo) ((AgenciaBancariaBO) getBo()).busca(pojo);
        } catch (Throwable e) {
            throw new FacadeException(getTranslator().toStringArray(e), e);
        }
    }

    @Override
    public Collection<Pojo> buscaTodos() {
        // There is no try/catch here, so BO exceptions reach the caller unwrapped.
        return ((AgenciaBancariaBO) getBo()).buscaTodos();
    }
}
