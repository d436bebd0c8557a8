package com.ats.framework.service.config.impl;

import com.ats.framework.model.pojo.ModeloCampo;
import com.ats.framework.service.config.ModeloCampoService;

/**
 * Serviço de configuração de ModeloCampo baseado em banco de dados.
 */
public class GenericModeloCampoServiceDB<Campo extends ModeloCampo> extends AbstractModeloCampoService<Campo>
        implements ModeloCampoService<Campo> {

    /**
     * Loads nothing. No fields are read from any source here.
     */
    @Override
    public void processaCarregamento() {
    }
}
