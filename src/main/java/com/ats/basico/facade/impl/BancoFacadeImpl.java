/*
 * Implements bank lookups by code, by ID and as a full listing through the inherited BO cast to
 * BancoBO. buscaPeloID logs entry, fetches the bank, replaces its agency collection with an
 * ArrayList copy, and wraps any Throwable in a FacadeException built from the translator's
 * messages.
 */
package com.ats.basico.facade.impl;

import com.ats.basico.facade.BancoFacade;
import com.ats.basico.model.bo.BancoBO;
import com.ats.basico.model.pojo.Banco;
import com.ats.framework.exception.FacadeException;
import com.ats.framework.facade.impl.GenericCadastroFacade;

import java.util.ArrayList;
import java.util.Collection;

import org.apache.log4j.Logger;

public class BancoFacadeImpl<Pojo extends Banco> extends GenericCadastroFacade<Pojo> implements BancoFacade<Pojo> {

    /**
     * Logger de {@code BancoFacadeImpl}.
     */
    private static final Logger logger = Logger.getLogger(BancoFacadeImpl.class);


    @SuppressWarnings("unchecked")
    @Override
    public Pojo buscaPeloCodigo(String codBanco) {
        // Unlike buscaPeloID, this neither logs nor wraps exceptions.
        return (Pojo) ((BancoBO) getBo()).buscaPeloCodigo(codBanco);
    }

    @Override
    public Pojo buscaPeloID(Pojo pojo) {
        logger.debug(new StringBuilder("Entrando em buscaPeloID(").append(pojo).append(")").toString());

        try {
            pojo = (Pojo) ((BancoBO) getBo()).busca(pojo);

            // A bank that is not found comes back as null without its agencies being touched.
            if (pojo != null) {
                // The caller receives a new ArrayList holding the same agencies. A null agency
                // collection would throw here, and that error is wrapped below.
                pojo.setAgenciasBancaria(new ArrayList<>(pojo.getAgenciasBancaria()));
            }

            return pojo;
        } catch (Throwable e) {
            throw new FacadeException(getTranslator().toStringArray(e), e);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public Collection<Pojo> buscaTodos() {
        return ((BancoBO) getBo()).buscaTodos();
    }
}
