/*
 * Adds to the master-detail helper a second object of its own PojoAgrupado type. It is read and
 * replaced through one getter and setter pair, alongside the PojoTabela rows.
 */
package com.ats.framework.view.helper;

import com.ats.framework.model.pojo.Persistent;
import com.ats.framework.view.bean.DialogoBean;

import java.io.Serializable;

public interface MestreDetalheAgrupadoHelper<Bean extends DialogoBean, Pojo extends Persistent, PojoTabela extends Serializable, PojoAgrupado extends Serializable>
        extends MestreDetalheHelper<Bean, Pojo, PojoTabela> {

    PojoAgrupado getPojoAgrupado();

    void setPojoAgrupado(PojoAgrupado pojoAgrupado);
}
