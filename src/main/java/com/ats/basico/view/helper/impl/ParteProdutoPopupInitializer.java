/*
 * A Function applied to a ParteProduto that passes its codigo to PersistentUtil.inicializa and
 * returns the same instance.
 */
package com.ats.basico.view.helper.impl;

import com.ats.basico.model.pojo.itemestoque.ParteProduto;
import com.ats.framework.model.util.PersistentUtil;
import com.google.common.base.Function;

public class ParteProdutoPopupInitializer implements Function<ParteProduto, ParteProduto> {
	
	@Override
	public ParteProduto apply(ParteProduto parteProduto) {
		PersistentUtil.inicializa(parteProduto.getCodigo());
		return parteProduto;
	}
}
