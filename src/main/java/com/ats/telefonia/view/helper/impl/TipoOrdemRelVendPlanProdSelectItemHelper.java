/*
 * Turns a resource key into its TipoOrdenacaoRelVendPlanoProd constant for the select-item
 * building inherited from ResourceSelectItemHelper.
 */
package com.ats.telefonia.view.helper.impl;

import com.ats.framework.util.NullUtil;
import com.ats.framework.view.helper.impl.ResourceSelectItemHelper;
import com.ats.telefoniapojo.enumeration.TipoOrdenacaoRelVendPlanoProd;

import org.apache.log4j.Logger;

public class TipoOrdemRelVendPlanProdSelectItemHelper extends ResourceSelectItemHelper<TipoOrdenacaoRelVendPlanoProd> {
	
	private static final long serialVersionUID = -8973789255081609827L;
	private static final Logger logger = Logger.getLogger(TipoOrdemRelVendPlanProdSelectItemHelper.class);
	
	@Override
	protected TipoOrdenacaoRelVendPlanoProd converteChave(String key) {
		logger.debug("Entrando em converteChave(" + key + ")");
		// An empty key yields null and never reaches valueOf; any other key must match a constant
		// name exactly, or valueOf throws IllegalArgumentException.
		if (NullUtil.isEmpty(key)) {
			return null;
		}
		return TipoOrdenacaoRelVendPlanoProd.valueOf(key);
	}

}
