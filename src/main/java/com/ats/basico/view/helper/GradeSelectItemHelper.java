/*
 * Supplies grid dimensions as JSF select items and extends Serializable, so its implementations
 * are Serializable as well.
 */
package com.ats.basico.view.helper;

import java.io.Serializable;
import java.util.Collection;

import javax.faces.model.SelectItem;

public interface GradeSelectItemHelper extends Serializable {

    /**
     * Retorna as dimensões para seleção
     */
    Collection<SelectItem> getDimensoes();

}
