/*
 * Adapts a business object (BO) to the selection interface. Lookup by code goes to lookupPorChave
 * and lookup by description goes to lookupPorValor. The code and description shown for an item are
 * the key and value of the pair that chaveValor returns, turned into strings. A BO must be set
 * first, or each method throws ConfigurationException.
 */
package com.ats.framework.view.helper.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.bo.BO;
import com.ats.framework.model.pojo.ChaveValor;
import com.ats.framework.model.pojo.Persistent;
import com.ats.framework.view.helper.SelectionHelper;

import java.util.Collection;

public class PersistentSelectionHelperImpl<T extends Persistent> implements SelectionHelper<T> {

    private BO<T> bo;

    /* (non-Javadoc)
     * @see com.ats.framework.view.helper.SelectionHelper#buscaPeloCodigo(java.lang.String)
     */
    public T buscaPeloCodigo(String codigo) {
        return getBo().lookupPorChave(codigo);
    }

    /* (non-Javadoc)
     * @see com.ats.framework.view.helper.SelectionHelper#buscaPelaDescricao(java.lang.String)
     */
    public Collection<T> buscaPelaDescricao(String descricao) {
        return getBo().lookupPorValor(descricao);
    }

    /* (non-Javadoc)
     * @see com.ats.framework.view.helper.SelectionHelper#getCodigo(T)
     */
    public String getCodigo(T t) {
        ChaveValor<?, ?> cv = getBo().chaveValor(t);
        // Returns null when there is no pair or no key; otherwise the key's toString, so an
        // Integer key 42 becomes "42".
        return cv != null && cv.getChave() != null ? cv.getChave().toString() : null;
    }

    /* (non-Javadoc)
     * @see com.ats.framework.view.helper.SelectionHelper#getDescricao(T)
     */
    public String getDescricao(T t) {
        ChaveValor<?, ?> cv = getBo().chaveValor(t);
        // Same rule as getCodigo, applied to the value of the pair.
        return cv != null && cv.getValor() != null ? cv.getValor().toString() : null;
    }

    public BO<T> getBo() {
        if (bo == null) {
            throw new ConfigurationException("BO não informado.");
        }
        return bo;
    }

    public void setBo(BO<T> bo) {
        this.bo = bo;
    }

}
