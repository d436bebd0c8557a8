/*
 * Declares a serializable source of messages: three string collections, plus causes that each pair
 * a String key with a wildcard List.
 */
package com.ats.framework.view.bean;

import com.ats.framework.model.pojo.ChaveValor;

import java.io.Serializable;
import java.util.Collection;
import java.util.List;

public interface ErrorBean extends Serializable {

    public Collection<String> getInfos();

    public Collection<String> getAlertas();

    public Collection<String> getErros();

    /**
     * The wildcard List lets each cause carry elements of any type, so readers must cast the
     * elements they take out.
     */
    Collection<ChaveValor<String, List<?>>> getCausas();
}
