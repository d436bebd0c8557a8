/*
 * Checks whether a price table is already in use. It logs the call and passes the pojo to the
 * business object that the generic registration base class provides; storing and finding records
 * come from that base class.
 */
package com.ats.basico.facade.impl;

import com.ats.basico.facade.TabelaPrecoFacade;
import com.ats.basico.model.bo.TabelaPrecoBO;
import com.ats.basico.model.pojo.TabelaPreco;
import com.ats.framework.facade.impl.GenericCadastroFacade;

import org.apache.log4j.Logger;

/**
 * Fachada padrão de cadastro do pojo de interesse.
 */
public class TabelaPrecoFacadeImpl<Pojo extends TabelaPreco> extends GenericCadastroFacade<Pojo> implements TabelaPrecoFacade<Pojo> {

    /**
     * Serial version UID.
     */
    private static final long serialVersionUID = -7689429950068988963L;

    private static final Logger logger = Logger.getLogger(TabelaPrecoFacadeImpl.class);

    @Override
    public boolean tabelaPrecoJaUtilizada(Pojo pojo) {
        logger.info("Entrando em \"tabelaPrecoJaUtilizada\" (" + pojo + ")");
        // This raw cast needs the configured business object to be a TabelaPrecoBO; any other type
        // throws ClassCastException.
        TabelaPrecoBO tabelaPrecoBO = (TabelaPrecoBO) getBo();
        return tabelaPrecoBO.tabelaPrecoJaUtilizada(pojo);
    }

}
