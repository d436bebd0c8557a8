/*
 * Base for import services; it leaves preparaParaImportacao(Pojo) abstract, so each concrete
 * subclass must supply its own preparation step.
 */
package com.ats.framework.service.importacao.impl;

import com.ats.framework.model.pojo.Persistent;
import com.ats.framework.service.importacao.ImportService;

public abstract class AbstractImportService<Pojo extends Persistent> implements ImportService<Pojo> {

    @Override
    public abstract void preparaParaImportacao(Pojo pojo);

}
