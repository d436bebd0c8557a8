/*
 * Bills a payment form of an order by handing it to the billing service that a ServiceFactory
 * picks for that payment form. This class keeps no billing logic of its own. The factory must be
 * injected through the setter before fatura is called, and a lookup that finds no service fails
 * with an exception instead of skipping the payment.
 */
package com.ats.venda.service.faturamento.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.service.util.ServiceFactory;
import com.ats.venda.model.pojo.FormaPagamentoPedido;
import com.ats.venda.service.faturamento.FaturamentoPagamentoPedidoService;

import java.security.InvalidParameterException;

import org.apache.log4j.Logger;

public class SmartFaturamentoPagamentoPedidoService<Pojo extends FormaPagamentoPedido>
		implements FaturamentoPagamentoPedidoService<Pojo>
{
	private static final Logger logger = Logger.getLogger(SmartFaturamentoPagamentoPedidoService.class);

	/**
	 * Maps each payment form to the service that bills it. It is set by setter injection and
	 * checked on each access by getPagamentoServiceFactory.
	 */
	private ServiceFactory<FormaPagamentoPedido, FaturamentoPagamentoPedidoService<FormaPagamentoPedido>> pagamentoServiceFactory;

	@Override
	public void fatura(Pojo pojo)
	{
		if (logger.isDebugEnabled())
			logger.debug(new StringBuilder("Entrando em fatura(").append(pojo).append(")").toString());
		
		// The chosen service receives the same pojo, so all of the billing behaviour depends on
		// which service the factory returns.
		responsavelFormaPagamento(pojo).fatura(pojo);
	}

	private FaturamentoPagamentoPedidoService<FormaPagamentoPedido> responsavelFormaPagamento(FormaPagamentoPedido forma)
	{
		FaturamentoPagamentoPedidoService<FormaPagamentoPedido> responsavel = getPagamentoServiceFactory().getResponsavel(forma);
		// A null from the factory means no service is registered for this payment form, and this
		// is reported as InvalidParameterException.
		if (responsavel == null)
			throw new InvalidParameterException(new StringBuilder("Não foi encontrado um serviço de faturamento para a classe: ").append(forma).toString());
		return responsavel;
	}

	public ServiceFactory<FormaPagamentoPedido, FaturamentoPagamentoPedidoService<FormaPagamentoPedido>> getPagamentoServiceFactory()
	{
		// Failing here instead of returning null makes a missing factory show up as a
		// configuration error on the first billing call.
		if (pagamentoServiceFactory == null)
			throw new ConfigurationException("ServiceFactory de faturamento de formas de pagamento não configurado.");
		return pagamentoServiceFactory;
	}

	public void setPagamentoServiceFactory(ServiceFactory<FormaPagamentoPedido, FaturamentoPagamentoPedidoService<FormaPagamentoPedido>> pagamentoServiceFactory)
	{
		this.pagamentoServiceFactory = pagamentoServiceFactory;
	}

}
