/*
 * Sub-form bean whose current pojo is chosen by key. setId asks the lookup facade for the pojo
 * matching the given string and makes it current, while getId turns the current pojo's id back
 * into a string.
 */
package com.ats.framework.view.bean.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.facade.SimpleLookupFacade;
import com.ats.framework.model.pojo.Persistent;

import java.util.Collection;

/**
 * bean da table subform do id simples.
 *
 * @param <Pojo> the generic type
 * @param <State> the generic type
 */
public class SimpleLookupTableSubFormBeanImpl<Pojo extends Persistent, State extends Collection<Pojo>>
        extends AbstractTableSubFormBean<Pojo, State> {

    private SimpleLookupFacade<Pojo> lookupFacade;

    @Override
    public String getId() {
        // Returns an empty string when there is no pojo or it has no id yet, so the view gets an
        // empty value instead of null.
        if (getPojo() == null || getPojo().getId() == null) {
            return "";
        }
        return getPojo().getId().toString();
    }

    @Override
    public void setId(String id) {

        final Pojo pojo = getLookupFacade().lookupPorChave(id);
        setPojo(pojo);

    }

    public SimpleLookupFacade<Pojo> getLookupFacade() {
        if (this.lookupFacade == null)
            throw new ConfigurationException(
                    "Fachada de lookup não configurada.");
        return this.lookupFacade;
    }

    public void setLookupFacade(SimpleLookupFacade<Pojo> lookupFacade) {
        this.lookupFacade = lookupFacade;
    }
}
