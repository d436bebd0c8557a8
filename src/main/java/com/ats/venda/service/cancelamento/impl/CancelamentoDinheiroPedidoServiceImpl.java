/*
 * Handles cancelling an order's cash payment. Nothing is deleted: cancela only checks that, when
 * the financial setting read by getUtFechCaixa is on, the current user has an open cash register
 * at the current branch. Integration information reports whether the payment's closing generated
 * cash register entries. The configuration, access service and cash opening BO are injected, and
 * each getter throws ConfigurationException when its dependency is unset.
 */
package com.ats.venda.service.cancelamento.impl;

import com.ats.basico.model.pojo.auxiliar.InformacaoIntegracaoRetaguarda;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.NullUtil;
import com.ats.venda.model.bo.caixa.AberturaCaixaBO;
import com.ats.venda.model.pojo.PagamentoPedidoDinheiro;
import com.ats.venda.model.pojo.caixa.AberturaCaixa;
import com.ats.venda.service.cancelamento.CancelamentoPagamentoPedidoService;
import com.ats.venda.service.config.PedidoConfigurationService;
import com.ats.venda.service.config.impl.PedidoConfiguration;

import org.apache.log4j.Logger;

/**
 * Servico de cancelamento de pagamentos em dinheiro de pedidos
 * 
 */
public class CancelamentoDinheiroPedidoServiceImpl<Pojo extends PagamentoPedidoDinheiro>
	implements CancelamentoPagamentoPedidoService<Pojo> {

	private static final Logger logger = Logger.getLogger(CancelamentoDinheiroPedidoServiceImpl.class);

	/**
	 * Source of the financial setting that cancela checks.
	 */
	private PedidoConfigurationService<PedidoConfiguration> configuracao;
	/**
	 * Supplies the current user and branch, used both for the open-register check and for the
	 * error message.
	 */
	private AcessoService<Permissao> acessoService;
	/**
	 * Answers whether that user has an open register at that branch.
	 */
	private AberturaCaixaBO<AberturaCaixa> aberturaCaixaBO;

	@Override
	public void cancela(Pojo pojo) {
		logger.info("Entrando em cancela(" + pojo + ")");

		// The check short-circuits. When getUtFechCaixa is false, the access service and the BO
		// are never touched, so they need not be set. When it is true and no register is open, a
		// ValidationException naming the user is thrown and nothing else happens.
		if ( getConfiguracao().getFinanceiro().getUtFechCaixa() &&
				!getAberturaCaixaBO().possuiCaixaAberto(getAcessoService().getUsuario(), getAcessoService().getFilial()) )
				throw new ValidationException(new StringBuilder()
				.append("Não foi possível cancelar o faturamento do pedido selecionado. ")
				.append("O subcaixa do usuário ")
				.append(getAcessoService().getUsuario().getNome())
				.append(" está fechado.")
				.toString());
	}

	@Override
	public InformacaoIntegracaoRetaguarda<Pojo> getInformacaoIntegracaoRetaguarda(Pojo pojo) {
		logger.debug("Entrando em getInformacaoIntegracaoRetaguarda(" + pojo + ")");

		// A payment without an encerramento, or one whose caixasGerados is null or empty, gives
		// false. Only a non-empty list gives true, which becomes the first flag of the result.
		boolean gerouCaixa = pojo.getEncerramento() != null && !NullUtil.isEmpty(pojo.getEncerramento().getCaixasGerados());
		return new InformacaoIntegracaoRetaguarda<Pojo>(pojo, gerouCaixa, false, false);
	}

	/**
	 * @return the configuracao
	 */
	public PedidoConfigurationService<PedidoConfiguration> getConfiguracao() {
		if (configuracao == null)
			throw new ConfigurationException("O serviço de PedidoConfiguration não foi informado");

		return configuracao;
	}

	/**
	 * @param configuracao the configuracao to set
	 */
	public void setConfiguracao(PedidoConfigurationService<PedidoConfiguration> configuracao) {
		this.configuracao = configuracao;
	}

	public AcessoService<Permissao> getAcessoService() {
		if (acessoService == null) {
			throw new ConfigurationException("O servico de Acesso não foi informado");
		}
		return acessoService;
	}

	public void setAcessoService(AcessoService<Permissao> acessoService) {
		this.acessoService = acessoService;
	}

	public AberturaCaixaBO<AberturaCaixa> getAberturaCaixaBO() {
		if (aberturaCaixaBO == null) {
			throw new ConfigurationException("O BO de Abertura de Caixa não foi informado");
		}
		return aberturaCaixaBO;
	}

	public void setAberturaCaixaBO(AberturaCaixaBO<AberturaCaixa> aberturaCaixaBO) {
		this.aberturaCaixaBO = aberturaCaixaBO;
	}

}
