/*
 * Finds a CST by code through a query by example on CSTBO, returning the first match or null when
 * nothing matches.
 */
package com.ats.basico.facade.impl;

import com.ats.basico.facade.CSTCadastroFacade;
import com.ats.basico.model.bo.CSTBO;
import com.ats.basico.model.pojo.CST;
import com.ats.framework.facade.impl.GenericCadastroFacade;

import java.util.ArrayList;
import java.util.List;

public class CSTCadastroFacadeImpl<Pojo extends CST> extends GenericCadastroFacade<Pojo> implements
        CSTCadastroFacade<Pojo> {


    @SuppressWarnings({"unchecked"})
    @Override
    public Pojo buscaPeloCodigo(String codigoCST) {
        // Builds a probe CST that carries the requested code as its example criterion.
        Pojo cSTPesquisa = (Pojo) new CST();
        cSTPesquisa.setCodigoCST(codigoCST);

        // The result is copied into a list so it can be indexed. With several matches, the first
        // in the BO's order wins.
        List<Pojo> retorno = new ArrayList<>(((CSTBO) getBo()).buscaPorExemplo(cSTPesquisa));

        if (retorno.size() > 0) {
            return retorno.get(0);
        }

        return null;
    }
}
