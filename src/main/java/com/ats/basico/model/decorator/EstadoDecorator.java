package com.ats.basico.model.decorator;

import com.ats.basico.model.pojo.Estado;
import com.ats.framework.model.pojo.impl.InstanciaDefaultPersistentWrapper;

/**
 * Decorator para a classe de Estado.
 * @see InstanciaDefaultPersistentWrapper
 */
public class EstadoDecorator extends InstanciaDefaultPersistentWrapper<Estado> {
    /**
     * Serial UID
     */
    private static final long serialVersionUID = -7803638343730635605L;
}
