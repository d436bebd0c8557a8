/*
 * Feeds the RelatorioFacadeImpl report base with rows built by an injected RelatorioMetaService:
 * listaDadosRelatorio passes the filter to montaRelatorioMeta and returns the items of the
 * resulting RelatorioMeta. The service has to be set through setRelatorioMetaService before any
 * report is listed, because the getter throws instead of returning null.
 */
package com.ats.venda.model.facade.telefonia.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.relatorio.facade.impl.RelatorioFacadeImpl;
import com.ats.relatorio.model.pojo.Relatorio;
import com.ats.venda.model.facade.telefonia.MetaRelatorioFacade;
import com.ats.venda.model.pojo.consulta.meta.RelatorioMeta;
import com.ats.venda.model.pojo.filtro.MetaRelatorioFilter;
import com.ats.venda.service.consulta.meta.RelatorioMetaService;

import java.util.Collection;

import org.apache.log4j.Logger;

/**
 * Implementação de MetaRelatorioFacade, que obtém os dados do relatório de metas a partir do filtro
 * MetaRelatorioFilter.
 * 
 */
public class MetaRelatorioFacadeImpl<Filtro extends MetaRelatorioFilter> extends RelatorioFacadeImpl<Relatorio, Filtro>
        implements MetaRelatorioFacade<Filtro> {

    private static final Logger logger = Logger.getLogger(MetaRelatorioFacadeImpl.class);

    private RelatorioMetaService relatorioMetaService;

    /**
     * Only the filter shapes the rows; rel is used solely in the debug message.
     */
    @Override
    protected Collection<?> listaDadosRelatorio(Relatorio rel, Filtro filtro) {
        // The guard skips building the concatenated message, and the toString calls on rel and
        // filtro, when debug is off.
        if (logger.isDebugEnabled()) {
            logger.debug("Entrando em listaDadosRelatorio(" + rel + ", " + filtro + ")");
        }

        RelatorioMeta retorno = getRelatorioMetaService().montaRelatorioMeta(filtro);
        return retorno.getItens();
    }

    public RelatorioMetaService getRelatorioMetaService() {
        if (relatorioMetaService == null) {
            throw new ConfigurationException("Serviço de relatórios de metas não informado.");
        }

        return relatorioMetaService;
    }

    public void setRelatorioMetaService(RelatorioMetaService relatorioMetaService) {
        this.relatorioMetaService = relatorioMetaService;
    }
}
