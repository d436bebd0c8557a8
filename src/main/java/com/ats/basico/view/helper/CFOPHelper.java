/*
 * Extends the form helper for CFOP records with a list of entry/exit choices given as JSF select
 * items.
 */
package com.ats.basico.view.helper;

import com.ats.basico.model.pojo.CFOP;
import com.ats.framework.view.bean.DialogoManutencaoBean;
import com.ats.framework.view.helper.FormHelper;

import java.util.Collection;

import javax.faces.model.SelectItem;

public interface CFOPHelper<Bean extends DialogoManutencaoBean, Pojo extends CFOP> extends FormHelper<Bean, Pojo> {
	public Collection<SelectItem> getEntradaSaida();
}
