/*
 * Records the payment forms of a coupon's Encerramento. Each FormaPagamentoPedido has its id
 * cleared, is linked back to the encerramento and is passed to the billing payment service. The
 * persistence session is flushed through the cupom fiscal BO before the loop and after every form.
 */
package com.ats.ecf.service.impl;

import com.ats.ecf.model.bo.CupomFiscalBO;
import com.ats.ecf.model.pojo.CupomFiscal;
import com.ats.ecf.service.CupomFiscalEncerramentoService;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.bo.FlushingBO;
import com.ats.framework.util.NullUtil;
import com.ats.venda.model.pojo.Encerramento;
import com.ats.venda.model.pojo.FormaPagamentoPedido;
import com.ats.venda.service.faturamento.FaturamentoPagamentoPedidoService;

/**
 * @category Implementação de {@link CupomFiscalEncerramentoFormasServiceImpl}.
 * 
 * @param <Pojo> entidade do registro.
 */
public class CupomFiscalEncerramentoFormasServiceImpl<Pojo extends CupomFiscal> implements CupomFiscalEncerramentoService<Pojo> {
	private FaturamentoPagamentoPedidoService<FormaPagamentoPedido> faturamentoPagamentoService;
	private CupomFiscalBO<Pojo> cupomFiscalBO;
	
	@Override
	public void encerra(Pojo pojo) {
		this.gravaFormasPagamento(pojo);
	}

	/**
	 * Método que efetua gravação das formas de pagamento.
	 * 
	 * @param cupomFiscal cupom fiscal a gravar.
	 */
	private void gravaFormasPagamento(Pojo cupomFiscal) {
		// The coupon must already hold an encerramento, because ence is dereferenced below without
		// a null check. A null or empty list of forms records nothing beyond the first flush.
		Encerramento ence = cupomFiscal.getEncerramento();
		this.flush();
		if(!NullUtil.isEmpty(ence.getFormasPagamento())) {
			for(FormaPagamentoPedido forma : ence.getFormasPagamento()) {
				// Clearing the id lets each form be billed as a new record, even if it had been
				// persisted before.
				forma.setId(null);
				forma.setEncerramento(ence);
				this.getFaturamentoPagamentoService().fatura(forma);
				// Flushing after each form makes its writes visible before the next form is
				// billed.
				this.flush();
			}
		}
	}

	private void flush() {
		// This cast requires the configured CupomFiscalBO to also implement FlushingBO; otherwise
		// it throws ClassCastException.
		FlushingBO fbo = (FlushingBO)this.getCupomFiscalBO();
		fbo.flush();
	}
	
	/** 
	 * @return the faturamentoPagamentoService.
	 */
	public FaturamentoPagamentoPedidoService<FormaPagamentoPedido> getFaturamentoPagamentoService() {
		if(faturamentoPagamentoService == null) {
			throw new ConfigurationException("Servi\u00e7o de forma de pagamento de pedido n\u00e3o informado.");
		}
		return faturamentoPagamentoService;
	}

	/** 
	 * @param faturamentoService the faturamentoService to set
	 */
	public void setFaturamentoPagamentoService(
			FaturamentoPagamentoPedidoService<FormaPagamentoPedido> faturamentoService) {
		this.faturamentoPagamentoService = faturamentoService;
	}

	/** 
	 * @return the cupomFiscalBO.
	 */
	public CupomFiscalBO<Pojo> getCupomFiscalBO() {
		if(cupomFiscalBO == null) {
			throw new ConfigurationException("BO de cupom fiscal n\u00e3o informado.");
		}
		return cupomFiscalBO;
	}

	/** 
	 * @param cupomFiscalBO the cupomFiscalBO to set
	 */
	public void setCupomFiscalBO(CupomFiscalBO<Pojo> cupomFiscalBO) {
		this.cupomFiscalBO = cupomFiscalBO;
	}
}
