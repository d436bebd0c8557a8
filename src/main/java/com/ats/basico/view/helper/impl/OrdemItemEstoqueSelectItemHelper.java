/*
 * Binds the generic enumeration select-item helper to OrdemItemEstoque by returning that enum's
 * class.
 */
package com.ats.basico.view.helper.impl;

import com.ats.basico.model.pojo.itemestoque.enumeration.OrdemItemEstoque;
import com.ats.framework.view.helper.impl.EnumerationSelectItemHelper;

public class OrdemItemEstoqueSelectItemHelper extends EnumerationSelectItemHelper<OrdemItemEstoque> {

	@Override
	public Class<OrdemItemEstoque> getEnum() {
		return  OrdemItemEstoque.class;
	}

}
