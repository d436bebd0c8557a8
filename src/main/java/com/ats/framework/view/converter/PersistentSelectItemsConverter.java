/*
 * Keeps OmniFaces' SelectItemsConverter behaviour but renders each option as its persistent id.
 */
package com.ats.framework.view.converter;

import com.ats.framework.model.pojo.Persistent;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;

import org.omnifaces.converter.SelectItemsConverter;

public class PersistentSelectItemsConverter extends SelectItemsConverter {

    /**
     * Altera o comportamento, retornando o id do value do pojo.
     */
    @Override
    public String getAsString(FacesContext context, UIComponent component, Object value) {
        // A null value or null id gives "". A value that is not Persistent throws
        // ClassCastException.
        return value != null && (((Persistent) value).getId() != null) ? ((Persistent) value).getId().toString()
                : "";
    }
}
