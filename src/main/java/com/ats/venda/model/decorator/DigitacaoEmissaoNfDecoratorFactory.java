/*
 * Builds decorators for DigitacaoEmissaoNF documents, each wired to the injected
 * digitacaoEmissaoNfBO so the decorator can look up the document's notes.
 */
package com.ats.venda.model.decorator;

import com.ats.framework.service.util.decorator.impl.DecoratorFactoryPlugin;
import com.ats.venda.model.bo.DigitacaoEmissaoNfBO;
import com.ats.venda.model.pojo.DigitacaoEmissaoNF;
import com.ats.framework.exception.ConfigurationException;

import javax.annotation.Resource;

public class DigitacaoEmissaoNfDecoratorFactory extends DecoratorFactoryPlugin<DigitacaoEmissaoNF, DigitacaoEmissaoNfDecorator<DigitacaoEmissaoNF>> {

	private DigitacaoEmissaoNfBO<DigitacaoEmissaoNF> pedidoBO;

	@Override
	public DigitacaoEmissaoNfDecorator<DigitacaoEmissaoNF> decora(DigitacaoEmissaoNF pedido) {
		// A new decorator is built on every call; none is cached or shared.
		return new DigitacaoEmissaoNfDecorator<DigitacaoEmissaoNF>(pedido, getPedidoBO());
	}

	/**
	 * Throws ConfigurationException when no BO was injected, so decora never hands out a decorator
	 * without one.
	 */
	public DigitacaoEmissaoNfBO<DigitacaoEmissaoNF> getPedidoBO() {
		if (pedidoBO == null) {
			throw new ConfigurationException("BO de digitação/emissão de NF não informado.");
		}
		return pedidoBO;
	}

	@Resource(name="digitacaoEmissaoNfBO")
	public void setPedidoBO(DigitacaoEmissaoNfBO<DigitacaoEmissaoNF> pedidoBO) {
		this.pedidoBO = pedidoBO;
	}
}
