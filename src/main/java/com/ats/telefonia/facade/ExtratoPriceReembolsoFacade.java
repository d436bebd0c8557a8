/*
 * Configuration facade for ExtratoPriceReembolso types that adds one lookup returning an
 * ExtratoPriceReembolso configuration.
 */
package com.ats.telefonia.facade;

import com.ats.framework.facade.ConfiguracaoFacade;
import com.ats.telefoniapojo.model.pojo.ExtratoPriceReembolso;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Transactional(readOnly = false, propagation = Propagation.SUPPORTS)
public interface ExtratoPriceReembolsoFacade<Pojo extends ExtratoPriceReembolso> extends ConfiguracaoFacade<Pojo> {
    
    /**
     * Has no method-level annotation, so the type-level read-write SUPPORTS setting applies to it.
     */
    public ExtratoPriceReembolso retornaConfiguracaoExtratoPrice();
}
