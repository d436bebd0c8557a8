/*
 * Import service whose preparation step does nothing except write a debug log entry naming the
 * pojo.
 */
package com.ats.framework.service.importacao.impl;

import com.ats.framework.model.pojo.Persistent;

import org.apache.log4j.Logger;

public class DummyImportServiceImpl<Pojo extends Persistent> extends AbstractImportService<Pojo> {

    private static final Logger logger = Logger.getLogger(DummyImportServiceImpl.class);

    @Override
    public void preparaParaImportacao(Pojo pojo) {
        // The guard avoids building the message string when debug logging is off.
        if (logger.isDebugEnabled()) {
            logger.debug(new StringBuilder().append("Entrando em preparaParaImportacao(").append(pojo).append(")").toString());
        }
    }

}
