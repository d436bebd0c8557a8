/*
 * Builds the parameter map for label reports by taking the consultation service's parameters and
 * adding an image service wrapped in EtiquetaImagemServiceCache under the key "imagemService". The
 * image service is injected through its setter, and the getter throws ConfigurationException when
 * it is missing, so the failure shows up only when a report is generated.
 */
package com.ats.relatorio.service.simples.impl;

import com.ats.etiqueta.service.EtiquetaImagemService;
import com.ats.etiqueta.service.impl.EtiquetaImagemServiceCache;
import com.ats.framework.exception.ConfigurationException;
import com.ats.relatorio.model.pojo.Relatorio;
import com.ats.relatorio.model.pojo.filtro.RelatorioConsultaFilter;

import java.util.Collection;
import java.util.Map;

/**
 * Implementação para impressão de etiquetas.
 */
public class EtiquetaSimplesRelatorioServiceImpl<Filtro extends RelatorioConsultaFilter<Dado>, Dado> extends
        ConsultaSimplesRelatorioServiceImpl<Filtro, Dado> {

    /** Serviço de imagens das etiquetas. **/
    private EtiquetaImagemService etiquetaImagemService;

    @Override
    protected Map<String, Object> montaParametrosAdicionais(Relatorio rel,
                                                            Filtro filtro,
                                                            Collection<Dado> dados) {
        // The map returned by the superclass is changed in place, so it must be mutable.
        Map<String, Object> params = super.montaParametrosAdicionais(rel, filtro, dados);
        // Because it is put after the superclass map is built, this entry replaces any
        // "imagemService" value already there. A new wrapper is made on each call, so it lives for
        // one report generation only.
        params.put("imagemService", new EtiquetaImagemServiceCache(getEtiquetaImagemService()));
        return params;
    }

    /**
     * @return Serviço de imagens das etiquetas.
     */
    public EtiquetaImagemService getEtiquetaImagemService() {
        // Fails with a clear configuration error instead of passing null into the cache wrapper
        // when the setter was never called.
        if (etiquetaImagemService == null) {
            throw new ConfigurationException("Serviço de imagens de etiqueta não informado.");
        }
        return etiquetaImagemService;
    }

    /**
     * @param etiquetaImagemService Serviço de imagens das etiquetas.
     */
    public void setEtiquetaImagemService(EtiquetaImagemService etiquetaImagemService) {
        this.etiquetaImagemService = etiquetaImagemService;
    }
}
