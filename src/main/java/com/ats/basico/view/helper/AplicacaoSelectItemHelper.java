/*
 * Supplies the registered applications as JSF select items for a selection component.
 */
package com.ats.basico.view.helper;

import java.util.Collection;

import javax.faces.model.SelectItem;

public interface AplicacaoSelectItemHelper {

    /**
     * Busca as aplicações cadastradas
     */
    Collection<SelectItem> getItens();

}
