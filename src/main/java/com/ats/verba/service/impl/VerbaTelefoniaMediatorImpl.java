/*
 * Exposes to the telephony allowance rules a small set of lookups: the entry cost of an order
 * item, the cellular, chip and modem group collections, and the default price table. Each lookup
 * is delegated to one of three collaborators that are injected through setters. They are read back
 * only through getters that throw ConfigurationException when unset, so a missing dependency shows
 * up at the first call that needs it rather than when the object is built.
 */
package com.ats.verba.service.impl;

import com.ats.basico.config.parameter.ParametroGruposTelefonia;
import com.ats.basico.model.bo.itemestoque.ItemBO;
import com.ats.basico.model.pojo.TabelaPreco;
import com.ats.basico.model.pojo.itemestoque.Grupo;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.framework.exception.ConfigurationException;
import com.ats.venda.model.pojo.PedidoItem;
import com.ats.venda.service.validation.PedidoItemValidationService;
import com.ats.verba.service.VerbaTelefoniaMediator;

import java.util.Collection;

public class VerbaTelefoniaMediatorImpl implements VerbaTelefoniaMediator {

	private ItemBO<Item> itemBO;
	
	private PedidoItemValidationService<PedidoItem> pedidoItemValidationService;
	
	
	private ParametroGruposTelefonia parametroGruposTelefonia;
	
	/**
	 * @see VerbaTelefoniaMediator#getCustoEntrada(PedidoItem)
	 */
	@Override
	public Double getCustoEntrada(PedidoItem item) {
		// Delegates fully; the returned cost, including whether it can be null, is whatever the
		// validation service's custoEntrada produces.
		return getPedidoItemValidationService().custoEntrada(item);
	}
	
	@Override
	public Collection<Grupo> getGruposCelular() {
		// The three group lookups share the same parameter service and differ only in which of its
		// collections they return.
		return getParametroGruposTelefonia().getGruposCelular();
	}

	@Override
	public Collection<Grupo> getGruposChip() {
		return getParametroGruposTelefonia().getGruposChip();
	}

	@Override
	public Collection<Grupo> getGruposModem() {
		return getParametroGruposTelefonia().getGruposModem();
	}

	@Override
	public TabelaPreco getTabelaPadrao() {
		return getItemBO().getTabelaPadrao();
	}
	

	public ItemBO<Item> getItemBO() {
		// The explicit check turns missing wiring into a ConfigurationException naming the BO,
		// instead of a NullPointerException deep in a rule.
		if(itemBO == null) {
			throw new ConfigurationException("BO de Item não configurado.");
		}
		
		return itemBO;
	}

	/**
	 * Null is accepted here and only detected on the next getItemBO call.
	 */
	public void setItemBO(ItemBO<Item> itemBO) {
		this.itemBO = itemBO;
	}

	public ParametroGruposTelefonia getParametroGruposTelefonia() {
		if(parametroGruposTelefonia == null) {
			throw new ConfigurationException("Serviço de parâmetros de grupos de telefonia não informado.");
		}
		return parametroGruposTelefonia;
	}

	public void setParametroGruposTelefonia(ParametroGruposTelefonia parametroGruposTelefonia) {
		this.parametroGruposTelefonia = parametroGruposTelefonia;
	}

	public PedidoItemValidationService<PedidoItem> getPedidoItemValidationService() {
		if(pedidoItemValidationService == null) {
			throw new ConfigurationException("Serviço de validação de itens de pedido não informado.");
		}
		return pedidoItemValidationService;
	}

	public void setPedidoItemValidationService(
			PedidoItemValidationService<PedidoItem> pedidoItemValidationService) {
		this.pedidoItemValidationService = pedidoItemValidationService;
	}
	
}
