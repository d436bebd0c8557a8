/*
 * Supplies the active brands as JSF select items for a selection component.
 */
package com.ats.basico.view.helper;

import com.ats.basico.model.pojo.itemestoque.Marca;

import java.util.Collection;

import javax.faces.model.SelectItem;

public interface MarcaSelectItemHelper<Pojo extends Marca> {

    /**
     * Retorna os itens de marca 
     */
    Collection<SelectItem> getItensAtivos();

}
