/*
 * Joins the popup show, hide and visibility contract with the master-detail helper and adds no
 * members of its own. One object therefore lists the detail rows and also controls the popup.
 */
package com.ats.framework.view.helper;

import com.ats.framework.model.pojo.Persistent;
import com.ats.framework.view.bean.DialogoBean;

import java.io.Serializable;

public interface PopupMestreDetalheHelper<Bean extends DialogoBean, Pojo extends Persistent, PojoTabela extends Serializable>
        extends PopupHelper, MestreDetalheHelper<Bean, Pojo, PojoTabela> {
}
