package com.ats.basico.model.decorator;

import com.ats.basico.model.pojo.Cidade;
import com.ats.framework.model.pojo.impl.InstanciaDefaultPersistentWrapper;

/**
 * Decorator para a classe de Cidade.
 * @see InstanciaDefaultPersistentWrapper
 */
public class CidadeDecorator extends InstanciaDefaultPersistentWrapper<Cidade> {
    /**
     * Serial UID
     */
    private static final long serialVersionUID = 4248020647108047008L;
}
