/*
 * Configuration facade for ExtratoComissao types that adds one lookup returning an ExtratoComissao
 * configuration.
 */
package com.ats.telefonia.facade;

import com.ats.framework.facade.ConfiguracaoFacade;
import com.ats.telefoniapojo.model.pojo.ExtratoComissao;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Transactional(readOnly = false, propagation = Propagation.SUPPORTS)
public interface ExtratoComissaoFacade<Pojo extends ExtratoComissao> extends ConfiguracaoFacade<Pojo> {
    
    /**
     * Has no method-level annotation, so the type-level read-write SUPPORTS setting applies.
     */
    public ExtratoComissao retornaConfiguracaoExtratoComissao();
}
