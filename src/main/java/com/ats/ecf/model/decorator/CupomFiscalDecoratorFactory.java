/*
 * Plugs CupomFiscal into the decorator framework by supplying the factory that builds its
 * CupomFiscalDecorator.
 */
package com.ats.ecf.model.decorator;

import com.ats.ecf.model.pojo.CupomFiscal;
import com.ats.framework.service.util.decorator.impl.DecoratorFactoryPlugin;

public class CupomFiscalDecoratorFactory extends DecoratorFactoryPlugin<CupomFiscal, CupomFiscalDecorator<CupomFiscal>> {

	@Override
	public CupomFiscalDecorator<CupomFiscal> decora(CupomFiscal target) {
		return new CupomFiscalDecorator<>(target);
	}

}
