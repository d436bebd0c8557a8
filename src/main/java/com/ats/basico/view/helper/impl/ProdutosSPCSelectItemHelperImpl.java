/*
 * Enumeration select-item helper whose getItens takes the items built by
 * SimpleEnumerationSelectItemHelper and returns them reordered by
 * SelectItemUtil.normalizaOrdemDescricao.
 */
package com.ats.basico.view.helper.impl;

import com.ats.framework.util.SelectItemUtil;
import com.ats.framework.view.helper.impl.SimpleEnumerationSelectItemHelper;

import java.util.Collection;

import javax.faces.model.SelectItem;

/**
 * Helper de select item para a enumeration ProdutosSPC 
 */

public class ProdutosSPCSelectItemHelperImpl extends SimpleEnumerationSelectItemHelper {

	@Override
	public synchronized Collection<SelectItem> getItens() {
		return SelectItemUtil.normalizaOrdemDescricao(super.getItens());
	}
	
}
