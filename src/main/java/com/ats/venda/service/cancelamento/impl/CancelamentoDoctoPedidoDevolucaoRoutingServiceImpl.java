/*
 * Dispatches each cancellation operation on an order or return document to the service that an
 * injected ServiceFactory picks for that document. It does no work itself. All three operations go
 * through responsavelObrigatorio, so a document with no matching service fails with
 * ConfigurationException instead of a NullPointerException.
 */
package com.ats.venda.service.cancelamento.impl;

import com.ats.basico.model.pojo.auxiliar.InformacaoIntegracaoRetaguarda;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.service.util.ServiceFactory;
import com.ats.venda.model.pojo.DoctoPedidoDevolucao;
import com.ats.venda.model.pojo.FormaPagamentoPedido;
import com.ats.venda.service.cancelamento.CancelamentoDoctoPedidoDevolucaoService;

import java.util.Collection;

/**
 * Roteador utilizado para encaminhar servicos de cancelamento de documentos de pedidos para a
 * classe responsavel corretamente.
 * 
 */
public class CancelamentoDoctoPedidoDevolucaoRoutingServiceImpl<Pojo extends DoctoPedidoDevolucao>
	implements CancelamentoDoctoPedidoDevolucaoService<Pojo> {

	/**
	 * Maps a document to its responsible service; must be set before any operation.
	 */
	private ServiceFactory<Pojo, CancelamentoDoctoPedidoDevolucaoService<Pojo>> serviceFactory;

	@Override
	public void cancela(Pojo pojo) {
		responsavelObrigatorio(pojo).cancela(pojo);
	}

	@Override
	public Collection<InformacaoIntegracaoRetaguarda<FormaPagamentoPedido>> getInformacoesIntegracaoRetaguarda(Pojo pojo) {
		return responsavelObrigatorio(pojo).getInformacoesIntegracaoRetaguarda(pojo);
	}

	@Override
	public void cancelaFinanceiro(Pojo pojo) {
		responsavelObrigatorio(pojo).cancelaFinanceiro(pojo);
	}

	/**
	 * May return null when the factory has no service for the document, which is why the
	 * operations call responsavelObrigatorio instead.
	 */
	private CancelamentoDoctoPedidoDevolucaoService<Pojo> responsavel(Pojo pojo) {
		return getServiceFactory().getResponsavel(pojo);
	}

	/**
	 * The lookup is repeated on every operation, so cancela and cancelaFinanceiro on the same
	 * document each ask the factory again.
	 */
	private CancelamentoDoctoPedidoDevolucaoService<Pojo> responsavelObrigatorio(Pojo pojo) {
		CancelamentoDoctoPedidoDevolucaoService<Pojo> resp = responsavel(pojo);
		if (resp == null)
			throw new ConfigurationException("Não foi encontrado o serviço responsável por tratar " + pojo);

		return resp;
	}

	/**
	 * @return the serviceFactory
	 */
	public ServiceFactory<Pojo, CancelamentoDoctoPedidoDevolucaoService<Pojo>> getServiceFactory() {
		if (serviceFactory == null)
			throw new ConfigurationException("ServiceFactory não informado.");

		return serviceFactory;
	}

	/**
	 * @param serviceFactory the serviceFactory to set
	 */
	public void setServiceFactory(ServiceFactory<Pojo, CancelamentoDoctoPedidoDevolucaoService<Pojo>> serviceFactory) {
		this.serviceFactory = serviceFactory;
	}

}
