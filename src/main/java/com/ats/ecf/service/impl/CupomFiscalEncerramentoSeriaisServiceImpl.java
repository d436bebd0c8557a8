package com.ats.ecf.service.impl;

import com.ats.ecf.model.pojo.CupomFiscal;
import com.ats.ecf.service.CupomFiscalEncerramentoService;
import com.ats.framework.exception.ConfigurationException;
import com.ats.venda.model.pojo.PedidoItemSerial;
import com.ats.venda.service.faturamento.PedidoItemSeriaisService;

/**
 * @category Implementação de {@link CupomFiscalEncerramentoSeriaisServiceImpl}.
 * 
 * @param <Pojo> entidade do registro.
 */
public class CupomFiscalEncerramentoSeriaisServiceImpl<Pojo extends CupomFiscal> implements CupomFiscalEncerramentoService<Pojo> {
	private PedidoItemSeriaisService<PedidoItemSerial, Pojo> pedidoItemSeriaisService;

	
	/**
	 * Serial recording for the coupon is delegated entirely to PedidoItemSeriaisService.
	 */
	@Override
	public void encerra(Pojo pojo) {
		this.gravaSeriais(pojo);
	}

	/**
	 * Método que efetua gravação de seriais.
	 * 
	 * @param pojo cupom fiscal a gravar.
	 */
	private void gravaSeriais(Pojo pojo) {
		this.getPedidoItemSeriaisService().gravaSeriais(pojo);
	}

	/** 
	 * @return the pedidoItemSeriaisService.
	 */
	public PedidoItemSeriaisService<PedidoItemSerial, Pojo> getPedidoItemSeriaisService() {
		// The getter throws ConfigurationException if the serial service was not injected, instead
		// of letting a null reach encerra.
		if(pedidoItemSeriaisService == null) {
			throw new ConfigurationException("Servi\u00e7o de controle de s\u00e9rie n\u00e3o configurado.");
		}
		return pedidoItemSeriaisService;
	}

	/** 
	 * @param pedidoItemSeriaisService the pedidoItemSeriaisService to set
	 */
	public void setPedidoItemSeriaisService(
			PedidoItemSeriaisService<PedidoItemSerial, Pojo> pedidoItemSeriaisService) {
		this.pedidoItemSeriaisService = pedidoItemSeriaisService;
	}
}
