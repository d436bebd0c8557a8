package com.ats.venda.service.cancelamento.impl;

import com.ats.basico.model.pojo.auxiliar.InformacaoIntegracaoRetaguarda;
import com.ats.estoque.model.pojo.RelacaoMovimentoEstoque;
import com.ats.estoque.model.pojo.RelacaoSerial;
import com.ats.estoque.model.service.RelacaoMovimentoEstoqueService;
import com.ats.estoque.model.service.SeriaisService;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.util.NullUtil;
import com.ats.venda.model.pojo.ItemTrocado;
import com.ats.venda.model.pojo.ItemTrocadoEstoque;
import com.ats.venda.model.pojo.PagamentoPedidoTroca;
import com.ats.venda.service.cancelamento.CancelamentoPagamentoPedidoService;

import java.util.ArrayList;
import java.util.Collection;

import org.apache.log4j.Logger;

/**
 * Implementação do cancelamento de troca de pedido.
 */
public class CancelamentoTrocaPedidoServiceImpl<Pojo extends PagamentoPedidoTroca> implements CancelamentoPagamentoPedidoService<Pojo> {

	private static final Logger logger = Logger.getLogger(CancelamentoTrocaPedidoServiceImpl.class);
	
	/**
	 * Serviço de estoques usado pela implementação.
	 */
	private RelacaoMovimentoEstoqueService<ItemTrocadoEstoque,ItemTrocado> estoqueService;
	
	/**
	 * Serviço de seriais a ser utilizado pela implementação.
	 */
	private SeriaisService<RelacaoSerial> seriaisService;
	
	@Override
	public void cancela(Pojo pojo) {
		if (logger.isDebugEnabled()) {
			logger.debug(new StringBuilder("Entrando em cancela(").append(pojo).append(")").toString());
		}
		// Serials are cancelled before stock, so items and stock relations no longer reference
		// serials when the stock records are removed.
		try {
			cancelaSeriais(pojo);
			cancelaEstoque(pojo);
		} catch (ValidationException e) {
			// Rewraps the validation error under "Troca", keeping its messages and cause. Other
			// exceptions, such as ConfigurationException from the getters, pass through unchanged.
			throw new ValidationException("Troca",e.getMensagens(),e);
		}		
			
	}

	/**
	 * Cancela os seriais relacionados a troca.
	 * 
	 * @param pojo troca de pedido a ser cancelada.
	 */
	protected void cancelaSeriais(Pojo pojo) {
		if (logger.isDebugEnabled()) {
			logger.debug(new StringBuilder("Entrando em cancelaSeriais(").append(pojo).append(")").toString());
		}
		// This only detaches serial references from the stock relations. The serials themselves
		// are deleted through the items below.
		for (RelacaoMovimentoEstoque rel : pojo.getRelacoesEstoque()) {
			rel.setRelacoesSeriais(null);
		}
		for (ItemTrocado item : pojo.getItens()) {
			// Items with a null or empty serial list are skipped, so the serial service is only
			// required when some item has serials.
			if (!NullUtil.isEmpty(item.getRelacoesSerial())) {
				// The list is copied before the item's reference is set to null, so apagaSeries
				// still receives every serial.
				Collection<RelacaoSerial> seriais = new ArrayList<RelacaoSerial>(item.getRelacoesSerial());
				item.setRelacoesSerial(null);
				getSeriaisService().apagaSeries(seriais);						
			}
		}
		
	}
	
	/**
	 * Cancela as operações de estoque relacionadas a troca.
	 * 
	 * @param pojo troca de pedido a ser cancelada.
	 */
	protected void cancelaEstoque(Pojo pojo) {
		if (logger.isDebugEnabled()) {
			logger.debug(new StringBuilder("Entrando em cancelaEstoque(").append(pojo).append(")").toString());
		}
		for (ItemTrocado trocado : pojo.getItens()) {
			getEstoqueService().apagaEstoque(trocado);
		}		
		// getRelacoesEstoque must return a non-null, modifiable collection, or clear() fails after
		// the stock was already removed.
		pojo.getRelacoesEstoque().clear();
	}
	
	@Override
	public InformacaoIntegracaoRetaguarda<Pojo> getInformacaoIntegracaoRetaguarda(Pojo pojo) {
		logger.debug(new StringBuilder("Entrando em getInformacaoIntegracaoRetaguarda(")
				.append(pojo)
				.append(")").toString());
		// Cancelling an exchange never reports cash, receivable or bank integration: all three
		// flags are false.
		return new InformacaoIntegracaoRetaguarda<Pojo>(pojo,false,false,false);
	}

	/**
	 * Informa o serviço de estoque.
	 * 
	 * @return serviço de estoque configurado para a implementação.
	 */
	public RelacaoMovimentoEstoqueService<ItemTrocadoEstoque,ItemTrocado> getEstoqueService() {
		// A missing service is reported on first use with a clear message rather than as a
		// NullPointerException.
		if (estoqueService == null) {
			throw new ConfigurationException("Serviço de estoque não configurado.");
		}
		return estoqueService;
	}

	/**
	 * Configura o serviço de estoque utilizado por esta implementação.
	 * 
	 * @param estoqueService serviço de estoque utilizado pela implementação.
	 */
	public void setEstoqueService(RelacaoMovimentoEstoqueService<ItemTrocadoEstoque,ItemTrocado> estoqueService) {
		this.estoqueService = estoqueService;
	}

	/**
	 * Informa o serviço de seriais.
	 * 
	 * @return serviço de seriais configurado para a implementação.
	 */
	public SeriaisService<RelacaoSerial> getSeriaisService() {
		if (seriaisService == null) {
			throw new ConfigurationException("Serviço de seriais não informado.");
		}
		return seriaisService;
	}

	/**
	 * Configura o serviço de seriais utilizado por esta implementação.
	 * 
	 * @param seriaisService serviço de seriais a ser utilizado pela implementação.
	 */
	public void setSeriaisService(SeriaisService<RelacaoSerial> seriaisService) {
		this.seriaisService = seriaisService;
	}
	
}
