/*
 * Looks up CEP records by number after trimming and removing dots and hyphens, so "12.345-678" is
 * searched as "12345678". Empty input returns null without a DAO call. lookupPorChave builds an
 * unsaved record when nothing is found, while buscaCriaNumeroCep saves a new one.
 */
package com.ats.basico.model.bo.impl;

import com.ats.basico.model.bo.CepBO;
import com.ats.basico.model.dao.CepDAO;
import com.ats.basico.model.pojo.Cep;
import com.ats.framework.model.bo.impl.GenericBO;
import com.ats.framework.util.NullUtil;

import org.apache.log4j.Logger;

public class CepBOImpl<Pojo extends Cep> extends GenericBO<Pojo, Long> implements CepBO<Pojo> {

    private static final Logger logger = Logger.getLogger(CepBOImpl.class);

    @Override
    public Pojo buscaPorNumeroCep(final String numero) {
        logger.debug("EXECUTANDO buscaPorNumeroCep(String numero);");

        return NullUtil.isEmpty(numero) ? null : getCepDAO().buscaPorNumeroCep(numero.trim().replaceAll("[\\.-]", ""));
    }

    @Override
    public Pojo lookupPorChave(final String numero) {
        Pojo pj = buscaPorNumeroCep(numero);
        if (pj == null) {
            pj = (Pojo) new Cep();
            // The placeholder keeps the number as given, not stripped, and is never saved.
            pj.setNumero(numero);
        }
        return pj;
    }

    @Override
    public Pojo buscaCriaNumeroCep(final String numero) {

        // When nothing is found, a new Cep is created and saved. It stores the stripped form
        // used for the lookup.
        Pojo cep = buscaPorNumeroCep(numero);

        if (cep == null) {
            cep = (Pojo) new Cep();

            cep.setId(null);
            cep.setNumero(NullUtil.isEmpty(numero) ? numero : numero.trim().replaceAll("[\\.-]", ""));

            inclui(cep);
        }

        return cep;
    }

    @SuppressWarnings("unchecked")
    private CepDAO<Pojo> getCepDAO() {
        return (CepDAO<Pojo>) getDao();
    }
}
