/*
 * Declares a serializable bean wrapping one Persistent pojo; valida returns a primitive boolean
 * and getListaErros exposes error text.
 */
package com.ats.framework.view.bean;

import com.ats.framework.model.pojo.Persistent;

import java.io.Serializable;
import java.util.Collection;

public interface DetalheBean<Pojo extends Persistent> extends PojoBean<Pojo>, Serializable {

    public Collection<String> getListaErros();

    public boolean valida();

}
