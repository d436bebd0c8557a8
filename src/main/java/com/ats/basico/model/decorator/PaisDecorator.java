package com.ats.basico.model.decorator;

import com.ats.basico.model.pojo.Pais;
import com.ats.framework.model.pojo.impl.InstanciaDefaultPersistentWrapper;

/**
 * Decorator para a classe de Pais.
 * @see InstanciaDefaultPersistentWrapper
 */
public class PaisDecorator extends InstanciaDefaultPersistentWrapper<Pais> {
    /**
     * Serial UID
     */
    private static final long serialVersionUID = 6707428710937488511L;
}
