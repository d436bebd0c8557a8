/*
 * Exposes CFOP queries by casting the inherited BO to CFOPBO and forwarding each call unchanged:
 * the full listing, entry CFOPs, exit CFOPs and lookup by code. No method adds logging or
 * exception translation, so BO results and errors reach the caller as they are.
 */
package com.ats.basico.facade.impl;

import com.ats.basico.facade.CFOPCadastroFacade;
import com.ats.basico.model.bo.CFOPBO;
import com.ats.basico.model.pojo.CFOP;
import com.ats.framework.facade.impl.GenericCadastroFacade;

import java.util.Collection;

public class CFOPCadastroFacadeImpl<Pojo extends CFOP> extends GenericCadastroFacade<Pojo> implements
        CFOPCadastroFacade<Pojo> {


    @SuppressWarnings({"unchecked"})
    @Override
    public Collection<Pojo> buscaTodos() {
        return ((CFOPBO) getBo()).buscaTodos();
    }

    @SuppressWarnings({"unchecked"})
    @Override
    public Collection<Pojo> buscaCFOPEntrada() {
        return ((CFOPBO) getBo()).buscaCFOPsEntrada();
    }


    @SuppressWarnings({"unchecked"})
    @Override
    public Collection<Pojo> buscaCFOPSaida() {
        return ((CFOPBO) getBo()).buscaCFOPsSaida();
    }

    @SuppressWarnings("unchecked")
    @Override
    public CFOP buscaPeloCFOP(String codigoCFOP) {
        // Returns the declared CFOP type rather than Pojo, so no cast is needed.
        return ((CFOPBO) getBo()).buscaPeloCFOP(codigoCFOP);
    }
}
