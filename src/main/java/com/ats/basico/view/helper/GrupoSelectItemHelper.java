/*
 * Serializable source of groups as JSF select items, exposed for display through a single getter.
 */
package com.ats.basico.view.helper;

import java.io.Serializable;
import java.util.Collection;

import javax.faces.model.SelectItem;

public interface GrupoSelectItemHelper extends Serializable {

    /**
     * Retorna os grupos para exibição
     */
    Collection<SelectItem> getGrupo();

}
