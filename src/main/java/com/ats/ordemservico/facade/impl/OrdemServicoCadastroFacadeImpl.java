/*
 * Exposes service-order operations through the document facade by forwarding each call to the
 * business object returned by the inherited getBo(), cast to OrdemServicoBO. Lookup, print
 * registration, verification, reopening and the credit check pass straight through; only display
 * preprocessing adds a step, initializing the order's items after the parent's own preparation.
 */
package com.ats.ordemservico.facade.impl;

import com.ats.ordemservico.facade.OrdemServicoCadastroFacade;
import com.ats.ordemservico.model.bo.OrdemServicoBO;
import com.ats.ordemservico.model.pojo.OrdemServico;
import com.ats.venda.model.facade.impl.DoctoPedidoDevolucaoCadastroFacadeImpl;

@SuppressWarnings("unchecked")
public class OrdemServicoCadastroFacadeImpl<Pojo extends OrdemServico> extends DoctoPedidoDevolucaoCadastroFacadeImpl<Pojo>
implements OrdemServicoCadastroFacade<Pojo>{

	private static final long serialVersionUID = -107394411617506880L;

	@Override
	public void verificaOrdemServico(Pojo pojo){
		getOrdemServicoBO().verificaOrdemServico(pojo);
	}

	/**
	 * Requires the configured business object to be an OrdemServicoBO; otherwise the cast throws
	 * ClassCastException on the first forwarded call.
	 */
	private OrdemServicoBO<OrdemServico> getOrdemServicoBO(){

		return (OrdemServicoBO<OrdemServico>) getBo();
	}

	@Override
	public OrdemServico busca(Long id){
		return getOrdemServicoBO().buscaPeloId(id);
	}

	@Override
	public void registraImpressao(Long id){
		getOrdemServicoBO().registraImpressao(id);
	}

	@Override
	@SuppressWarnings("unchecked")
	protected Pojo preprocessaParaExibicao(Pojo pojo){
		// Keeps the instance the parent returns, so the items are initialized on that object
		// rather than on the original argument.
		pojo = super.preprocessaParaExibicao(pojo);

		getDoctoPedidoDevolucaoBO().inicializaItens(pojo);

		return pojo;
	}

	@Override
	public void reabrirOrdemServico(Pojo pojo){
		getOrdemServicoBO().reabrirOrdemServico(pojo);
	}

	@Override
	public boolean osUtrapassouLimiteCredito(Pojo pojo){
		return getOrdemServicoBO().validaCreditoCliente(pojo);
	}
}
