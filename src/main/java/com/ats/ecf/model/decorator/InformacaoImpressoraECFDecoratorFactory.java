/*
 * Registers a factory with the decorator framework that wraps each InformacaoImpressoraECF, so
 * callers can use the decrypted serial accessor.
 */
package com.ats.ecf.model.decorator;

import com.ats.ecf.model.pojo.InformacaoImpressoraECF;
import com.ats.framework.service.util.decorator.impl.DecoratorFactoryPlugin;

public class InformacaoImpressoraECFDecoratorFactory extends DecoratorFactoryPlugin<InformacaoImpressoraECF, InformacaoImpressoraECFDecorator<InformacaoImpressoraECF>> {

	@Override
	public InformacaoImpressoraECFDecorator<InformacaoImpressoraECF> decora(InformacaoImpressoraECF info) {
		return new InformacaoImpressoraECFDecorator<>(info);
	}

}
