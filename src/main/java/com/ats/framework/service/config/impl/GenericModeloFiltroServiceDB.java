package com.ats.framework.service.config.impl;

import com.ats.framework.service.config.ModeloFiltroService;

/**
 * Serviço de configuração de ModeloFiltro baseado em banco de dados.
 */
public class GenericModeloFiltroServiceDB extends AbstractModeloFiltroService
        implements ModeloFiltroService {

    /**
     * Loads nothing. The filter model is left as it is.
     */
    @Override
    public void processaCarregamento() {
    }

}
