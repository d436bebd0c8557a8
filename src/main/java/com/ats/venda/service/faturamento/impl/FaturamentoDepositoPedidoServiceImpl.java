package com.ats.venda.service.faturamento.impl;

import com.ats.banco.model.bo.MovimentoBancarioBO;
import com.ats.banco.model.pojo.HistoricoBancario;
import com.ats.banco.model.pojo.MovimentoBancario;
import com.ats.financeiro.model.pojo.RateioCentroCusto;
import com.ats.financeiro.model.pojo.TipoLancamentoBanco;
import com.ats.financeiro.model.pojo.enumeration.TipoDebCred;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.service.config.enumeration.NuncaSempreOpcional;
import com.ats.framework.util.ValidationDSL;
import com.ats.venda.model.pojo.Encerramento;
import com.ats.venda.model.pojo.PagamentoPedidoDeposito;
import com.ats.venda.service.config.PedidoConfigurationService;
import com.ats.venda.service.config.impl.PedidoConfiguration;
import com.ats.venda.service.faturamento.FaturamentoPagamentoPedidoService;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;

/**
 * Bills a deposit payment by creating a bank credit movement. The movement uses the configured
 * launch type and its defaults, and is linked back to the payment.
 */
public class FaturamentoDepositoPedidoServiceImpl<Pojo extends PagamentoPedidoDeposito> implements FaturamentoPagamentoPedidoService<Pojo> {
	
	private MovimentoBancarioBO<MovimentoBancario> movimentoBancarioBO;
	private PedidoConfigurationService<PedidoConfiguration> pedidoConfiguration;
	private AcessoService<Permissao> acessoService;
	
	@Override
	public void fatura(Pojo pojo) {
		try{
			TipoLancamentoBanco tipoLancamento = getPedidoConfiguration().getFinanceiro().getTipoLancamentoDeposito();
			// verdadeiro fails when its condition is false, so a missing launch type stops billing
			// before anything is built.
			new ValidationDSL()
				.verdadeiro("Nenhum tipo de lançamento bancário para “Depósito” foi definido nos parâmetros de venda.", tipoLancamento != null)
				.valida();
			
			// recupera encerramento
			Encerramento encerramento = pojo.getEncerramento();
						
			// cria movimento bancário
			MovimentoBancario movimento = new MovimentoBancario();
			movimento.setContaBancaria(pojo.getContaBancaria());
			
			// verifica se a data do encerramento é menor que a data de acesso. Se for usa a data de acesso
			if (encerramento.getDataEncerramento().before(getAcessoService().getDataAcesso())) {
				movimento.setDataMovimento(getAcessoService().getDataAcesso());
			} else {
				movimento.setDataMovimento(encerramento.getDataEncerramento());
			}

			// tipo de lançamento do banco
			movimento.setTipoLancamentoBanco(tipoLancamento);

			// seta número do documento bancário
			movimento.setDocumentoBanco(pojo.getNumeroDocumento());
			
			// valor do movimento é o valor do depósito
			movimento.setValorMovimento(pojo.getValor());

			// define o tipo crédito, estar fazendo crédito na conta
			movimento.setDebitoCredito(TipoDebCred.CREDITO);

			// Define centro de custo e conta caixa a partir dos valores default do tipo de lançamento

			// verifica se a configuração de informar contaCaixa é diferente de nunca
			if (movimento.getTipoLancamentoBanco() != null && movimento.getTipoLancamentoBanco().getContaCaixaDefault() != null && !movimento.getTipoLancamentoBanco().getInformaContaCaixa().equals(NuncaSempreOpcional.NUNCA)) {
				// The default cash account is copied only when the type has one and its setting is
				// not NUNCA.
				movimento.setContaCaixa(movimento.getTipoLancamentoBanco().getContaCaixaDefault());
			}

			// verifica se a configuração de informar centroCusto é diferente de nunca
			if (movimento.getTipoLancamentoBanco() != null && movimento.getTipoLancamentoBanco().getCentroCustoDefault() != null && !movimento.getTipoLancamentoBanco().getInformaCentroCusto().equals(NuncaSempreOpcional.NUNCA)) {
				// cria colecao para rateio de centro de custo
				Collection<RateioCentroCusto> colecao = new ArrayList<RateioCentroCusto>();
				RateioCentroCusto rateioCentroCusto = new RateioCentroCusto();
				// One share is created for the whole value, against the default cost center.
				rateioCentroCusto.setCentroCusto(movimento.getTipoLancamentoBanco().getCentroCustoDefault());
				// Example: a 150.00 deposit gives a single 150.00 share. The value passes through
				// a double on the way.
				rateioCentroCusto.setValor(BigDecimal.valueOf(movimento.getValorMovimento().doubleValue()));
				colecao.add(rateioCentroCusto);
				// seta
				movimento.setRateioCentroCusto(colecao);
			}
			
			// cria e seta histórico bancário
			HistoricoBancario histBanc = new HistoricoBancario();
			histBanc.setHistorico(pojo.getHistorico());
			// The history text comes from the payment as entered.
			movimento.setHistoricoBancario(histBanc);
			
			// Grava o movimento bancário
			getMovimentoBancarioBO().inclui(movimento);
			
			// seta movimento bancário gerado
			pojo.setMovimentoBancarioGerado(movimento);
			
		}catch(ValidationException e){
			// Validation messages are rewrapped under "Depósito". Other exceptions pass through.
			throw new ValidationException("Depósito", e.getMensagens(), e);
		}
	}

	
	
	public MovimentoBancarioBO<MovimentoBancario> getMovimentoBancarioBO() {
		if(movimentoBancarioBO == null){
			throw new ConfigurationException("BO de movimento bancário não informado.");
		}
		return movimentoBancarioBO;
	}
	public void setMovimentoBancarioBO(MovimentoBancarioBO<MovimentoBancario> movimentoBancarioBO) {
		this.movimentoBancarioBO = movimentoBancarioBO;
	}
	public PedidoConfigurationService<PedidoConfiguration> getPedidoConfiguration() {
		if(pedidoConfiguration == null){
			throw new ConfigurationException("Serviço de configuração do pedido não informado.");
		}
		return pedidoConfiguration;
	}
	public void setPedidoConfiguration(PedidoConfigurationService<PedidoConfiguration> pedidoConfiguration) {
		this.pedidoConfiguration = pedidoConfiguration;
	}



	public AcessoService<Permissao> getAcessoService() {
		if(acessoService == null){
			throw new ConfigurationException("Serviço de acesso service não informado.");
		}
		return acessoService;
	}



	public void setAcessoService(AcessoService<Permissao> acessoService) {
		this.acessoService = acessoService;
	}
	
}
