/*
 * Cancels an order's deposit payment. It deletes the bank movement the payment generated through
 * an injected bank movement BO, then detaches that movement from the payment. Integration
 * information uses fixed flags, the same set the cheque service returns.
 */
package com.ats.venda.service.cancelamento.impl;

import com.ats.banco.model.bo.MovimentoBancarioBO;
import com.ats.banco.model.pojo.MovimentoBancario;
import com.ats.basico.model.pojo.auxiliar.InformacaoIntegracaoRetaguarda;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.venda.model.pojo.PagamentoPedidoDeposito;
import com.ats.venda.service.cancelamento.CancelamentoPagamentoPedidoService;

import org.apache.log4j.Logger;

/**
 * Serviço de cancelamento de pagamentos por depósito de pedidos.
 * 
 */
public class CancelamentoDepositoPedidoServiceImpl<Pojo extends PagamentoPedidoDeposito>
		implements CancelamentoPagamentoPedidoService<Pojo> {

	private static final Logger logger = Logger.getLogger(CancelamentoDepositoPedidoServiceImpl.class);

	private MovimentoBancarioBO<MovimentoBancario> movimentoBancarioBO;

	@Override
	public void cancela(Pojo pojo) {
		logger.info("Entrando em cancela(" + pojo + ")");

		try {
			MovimentoBancario movimentoBancario = pojo.getMovimentoBancarioGerado();
			try {
				// Detached before deletion; the finally block then writes back whatever
				// movimentoBancario holds at that point.
				pojo.setMovimentoBancarioGerado(null);
				if (movimentoBancario != null) {
					getMovimentoBancarioBO().exclui(movimentoBancario);
				}
				// Reached only when exclui returns, so on success the finally block writes null.
				// On any exception this line is skipped and the original movement goes back onto
				// the payment. For example, if exclui throws ValidationException,
				// movimentoBancario still holds the movement, the finally block restores it, and
				// the outer catch relabels the error as "Depósito".
				movimentoBancario = null;
			} finally {
				// em caso de falha, o movimento original volta para o pagamento
				pojo.setMovimentoBancarioGerado(movimentoBancario);
			}
		} catch (ValidationException ve) {
			throw new ValidationException("Depósito", ve.getMensagens(), ve);
		}
	}

	@Override
	public InformacaoIntegracaoRetaguarda<Pojo> getInformacaoIntegracaoRetaguarda(Pojo pojo) {
		logger.debug("Entrando em getInformacaoIntegracaoRetaguarda(" + pojo + ")");
		return new InformacaoIntegracaoRetaguarda<Pojo>(pojo, false, false, true);
	}

	/**
	 * @return the movimentoBancarioBO
	 */
	public MovimentoBancarioBO<MovimentoBancario> getMovimentoBancarioBO() {
		if (movimentoBancarioBO == null)
			throw new ConfigurationException("BO de movimento bancário não informado.");

		return movimentoBancarioBO;
	}

	/**
	 * @param movimentoBancarioBO the movimentoBancarioBO to set
	 */
	public void setMovimentoBancarioBO(MovimentoBancarioBO<MovimentoBancario> movimentoBancarioBO) {
		this.movimentoBancarioBO = movimentoBancarioBO;
	}

}
