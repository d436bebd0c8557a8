/*
 * Answers DoctoPedidoDevolucaoConfigurationService by mixing fixed answers with values read from a
 * wrapped PedidoConfigurationService<PedidoConfiguration>. The client, seller, stock-date,
 * search-days and sales-operation settings come from that service's getVendedorCliente() and
 * getGeral() groups. Every other answer is a constant: seller prompts and delivery dates are off,
 * markup is zero, the blocking and alert flags are false, price changes are SEMPRE and discounts
 * go up to 100. Only the delegated getters need the wrapped service, and they reach it through
 * getConfiguracao, so it must be injected with setConfiguracao first.
 */
package com.ats.venda.service.config.impl;

import com.ats.basico.model.pojo.Cliente;
import com.ats.basico.model.pojo.Vendedor;
import com.ats.financeiro.model.pojo.OperacaoSaida;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.service.config.enumeration.NuncaSempreOpcionalUsuario;
import com.ats.framework.service.config.enumeration.OcultaExibeAltera;
import com.ats.framework.service.config.enumeration.PermiteBloqueiaAvisaPedeSenha;
import com.ats.venda.service.config.DoctoPedidoDevolucaoConfigurationService;
import com.ats.venda.service.config.PedidoConfigurationService;
import com.ats.venda.service.config.enumeration.AlteraPrecoItem;
import com.ats.venda.service.config.enumeration.DataPedidoFaturamentoEntrega;
import com.ats.venda.service.config.enumeration.PedidoSolicitacaoDataEntrega;

public class DoctoPedidoDevolucaoConfigurationServiceDigitacaoNfAdapter
		implements DoctoPedidoDevolucaoConfigurationService {
	/**
	 * Null until setConfiguracao is called; read only through getConfiguracao.
	 */
	private PedidoConfigurationService<PedidoConfiguration> configuracao;

	@Override
	public Cliente getClienteAvulso() {
		return getConfiguracao().getVendedorCliente().getClienteAvulso();
	}

	/**
	 * Constant: the commission is always OCULTA here, whatever the wrapped configuration holds.
	 */
	@Override
	public OcultaExibeAltera getComissaoVendedorPrincipal() {
		return OcultaExibeAltera.OCULTA;
	}

	@Override
	public DataPedidoFaturamentoEntrega getDataBaixaEstoque() {
		return getConfiguracao().getGeral().getDataBaixaEstoque();
	}

	@Override
	public Boolean getInformaCliente() {
		return getConfiguracao().getVendedorCliente().getInformaCliente();
	}

	@Override
	public Boolean getNumerarPedidoAutomaticamente() {
		return true;
	}

	@Override
	public Integer getNumeroDiasPesquisa() {
		return getConfiguracao().getGeral().getNumeroDiasPesquisa();
	}

	@Override
	public NuncaSempreOpcionalUsuario getPedirVendedorAoEntrar() {
		return NuncaSempreOpcionalUsuario.NUNCA;
	}

	@Override
	public Boolean getPedirVendedorPrincipal() {
		return false;
	}

	/**
	 * Fixed at 0.0 and not read from the wrapped configuration, unlike in the pedido adapter.
	 */
	@Override
	public Double getPercentualMinimoMarkup() {
		return 0.0;
	}

	@Override
	public Boolean getPermiteAlterarData() {
		return true;
	}

	@Override
	public PedidoSolicitacaoDataEntrega getSolicitarDataEntrega() {
		return PedidoSolicitacaoDataEntrega.NAO_SOLICITAR;
	}

	/**
	 * The item limit is the primitive 100 and the total limit is the boxed 100.0, matching the
	 * interface's declared return types. Both values are fixed and never null.
	 */
	@Override
	public double getPercentualMaximoDescontoItem() {
		return 100;
	}
	
	@Override
	public Double getPercentualMaximoDescontoTotal() {
		return 100.0;
	}

	@Override
	public PermiteBloqueiaAvisaPedeSenha getValidaEstoqueItens() {
		return PermiteBloqueiaAvisaPedeSenha.PERMITE;
	}

	@Override
	public boolean isAlertarEstoqueMinimo() {
		return false;
	}

	@Override
	public boolean isBloqueiaItensSemCusto() {
		return false;
	}

	@Override
	public boolean isBloqueiaVendaAbaixoCusto() {
		return false;
	}

	@Override
	public AlteraPrecoItem getAlteraPrecoItem() {
		return AlteraPrecoItem.SEMPRE;
	}

	@Override
	public boolean isBloqueiaVendaAbaixoVista() {
		return false;
	}

	@Override
	public boolean getTabelaCabecalhoPDV() {
		return false;
	}

	@Override
	public Vendedor getVendedorAvulso() {
		return getConfiguracao().getVendedorCliente().getVendedorAvulso();
	}

	@Override
	public Boolean getHabilitaOperacaoVenda() {
		return getConfiguracao().getGeral().getHabilitaOperacaoVenda();
	}

	@Override
	public OperacaoSaida getOperacaoVenda() {
		return getConfiguracao().getGeral().getOperacaoVenda();
	}

	/**
	 * Throws ConfigurationException rather than returning null when no service was injected. The
	 * constant getters never call it and keep working without one.
	 */
	public PedidoConfigurationService<PedidoConfiguration> getConfiguracao() {
		if (configuracao == null)
			throw new ConfigurationException("Não foi informado o serviço de configuração de pedido.");
		return configuracao;
	}

	public void setConfiguracao(PedidoConfigurationService<PedidoConfiguration> configuracao) {
		this.configuracao = configuracao;
	}

}
