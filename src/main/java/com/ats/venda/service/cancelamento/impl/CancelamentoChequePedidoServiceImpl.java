/*
 * Cancels an order's cheque payment. It first completes the payment if needed, then deletes the
 * received cheque the payment holds through an injected cheque BO. Its integration information is
 * built from fixed flags and needs no collaborator.
 */
package com.ats.venda.service.cancelamento.impl;

import com.ats.banco.model.pojo.ChequeRecebido;
import com.ats.basico.model.pojo.auxiliar.InformacaoIntegracaoRetaguarda;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.bo.BO;
import com.ats.venda.model.pojo.PagamentoPedidoCheque;
import com.ats.venda.service.cancelamento.CancelamentoPagamentoPedidoService;
import com.ats.venda.util.FaturamentoPedidoUtil;

import org.apache.log4j.Logger;

/**
 * Serviço de cancelamento de pagamentos por cheque de pedido
 * 
 */
public class CancelamentoChequePedidoServiceImpl<Pojo extends PagamentoPedidoCheque> 
	implements CancelamentoPagamentoPedidoService<Pojo> {

	private static final Logger logger = Logger.getLogger(CancelamentoChequePedidoServiceImpl.class);

	private BO<ChequeRecebido> chequeBO;

	@Override
	public void cancela(Pojo pojo) {
		logger.debug("Entrando em cancela(" + pojo + ")");

		// Completion runs before the cheque is read, so the reference taken next reflects any
		// completion.
		FaturamentoPedidoUtil.Cheque.completaSeNecessario(pojo);

		ChequeRecebido chequePojo = pojo.getCheque();
		try {
			// The link is cleared before deletion. On a ValidationException the catch restores it,
			// so a failed deletion leaves the payment still pointing at its cheque.
			pojo.setCheque(null);
			// A null cheque skips the BO, so a payment without a cheque cancels without error,
			// even when no BO is set.
			if (chequePojo != null)
				getChequeBO().exclui(chequePojo);
		} catch (ValidationException ve) {
			pojo.setCheque(chequePojo);
			throw new ValidationException("Cheque", ve.getMensagens(), ve);
		}
	}

	@Override
	public InformacaoIntegracaoRetaguarda<Pojo> getInformacaoIntegracaoRetaguarda(Pojo pojo) {
		return new InformacaoIntegracaoRetaguarda<Pojo>(pojo, false, false, true);
	}

	/**
	 * @return a chequeBO
	 */
	public BO<ChequeRecebido> getChequeBO() {
		if (chequeBO == null)
			throw new ConfigurationException("BO de cheques não informado.");

		return chequeBO;
	}

	/**
	 * @param chequeBO the chequeBO to set
	 */
	public void setChequeBO(BO<ChequeRecebido> chequeBO) {
		this.chequeBO = chequeBO;
	}

}
