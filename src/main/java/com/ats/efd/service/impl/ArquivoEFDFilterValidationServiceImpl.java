/*
 * Validates an EFD file filter before generation. The period must be filled, and the branch's
 * trade name, read through a decorator, must be present. An inventory motive is also required when
 * inventory record generation is requested. Failures are added to the given message list and the
 * method returns false instead of throwing.
 */
package com.ats.efd.service.impl;

import com.ats.basico.model.decorator.PessoaDecorator;
import com.ats.efd.model.pojo.filter.ArquivoEFDFilter;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.pojo.Wrapper;
import com.ats.framework.service.util.decorator.DecoratorFactory;
import com.ats.framework.service.validation.AbstractValidationService;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationDSL;

import org.apache.log4j.Logger;

public class ArquivoEFDFilterValidationServiceImpl extends AbstractValidationService<ArquivoEFDFilter> {

	private static final Logger logger = Logger.getLogger(ArquivoEFDFilterValidationServiceImpl.class);

	private static final long serialVersionUID = 7921912811492793317L;

	private DecoratorFactory<Object, Wrapper<Object>> decoratorFactory;

	@Override
	public boolean valida(ArquivoEFDFilter pojo, String descricao, ListaMensagens msg) {
		try {

			// The filial is wrapped by the injected DecoratorFactory. If no factory is set,
			// ConfigurationException propagates out of valida, because only ValidationException is
			// caught.
			PessoaDecorator filDec = decora(pojo.getFilial());

			// A failing rule in this chain surfaces as ValidationException. Its messages are
			// copied into msg and the exception is logged as a warning.
			new ValidationDSL().naoVazio("Período", pojo.getPeriodo())
					.falso("O nome fantasia da filial é de preenchimento obrigatório. Sugestão: Entre no cadastro de filial e preencha o nome fantasia.", NullUtil.isEmpty(filDec.getNomeFantasia()))
					.falso("Ao marcar para gerar registro de inventário é obrigatório informar o motivo do inventário.",
							NullUtil.booleanNotNull(pojo.getGerarRegistroInventario()) && pojo.getMotivoInventario() == null)
					.valida();

			return true;

		} catch (ValidationException e) {
			logger.warn("Erro ao validar o filtro de SPED.", e);
			msg.adicionarLista(e.getMensagens());
			return false;
		}
	}

	@SuppressWarnings("unchecked")
	private <T, W extends Wrapper<?>> W decora(T t) {
		return (W) getDecoratorFactory().decora(t);
	}

	/**
	 * @return the decoratorFactory
	 */
	public DecoratorFactory<Object, Wrapper<Object>> getDecoratorFactory() {
		if (decoratorFactory == null) {
			throw new ConfigurationException("DecoratorFactory não informado.");
		}
		return decoratorFactory;
	}

	/**
	 * @param decoratorFactory
	 *            the decoratorFactory to set
	 */
	public void setDecoratorFactory(DecoratorFactory<Object, Wrapper<Object>> decoratorFactory) {
		this.decoratorFactory = decoratorFactory;
	}

}
