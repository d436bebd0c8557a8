/*
 * Answers DoctoPedidoDevolucaoConfigurationService for the ECF, mostly with fixed values:
 * automatic numbering, searches limited to the current day, no vendor prompts, no date changes,
 * stock written off on the order date, full discounts allowed and no price edits. Only
 * getTabelaCabecalhoPDV and getVendedorAvulso consult the injected PedidoConfigurationService.
 */
package com.ats.ecf.service.impl;

import com.ats.basico.model.pojo.Cliente;
import com.ats.basico.model.pojo.Vendedor;
import com.ats.ecf.config.pojo.ParametroECFValidacaoPojo;
import com.ats.ecf.config.pojo.ParametroECFVendaPojo;
import com.ats.financeiro.model.pojo.OperacaoSaida;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.service.config.PojoConfigurationService;
import com.ats.framework.service.config.enumeration.NuncaSempreOpcionalUsuario;
import com.ats.framework.service.config.enumeration.OcultaExibeAltera;
import com.ats.framework.service.config.enumeration.PermiteBloqueiaAvisaPedeSenha;
import com.ats.venda.model.pojo.filtro.enumeration.LocalizacaoTabelaPrecoPDV;
import com.ats.venda.service.config.DoctoPedidoDevolucaoConfigurationService;
import com.ats.venda.service.config.PedidoConfigurationService;
import com.ats.venda.service.config.enumeration.AlteraPrecoItem;
import com.ats.venda.service.config.enumeration.DataPedidoFaturamentoEntrega;
import com.ats.venda.service.config.enumeration.PedidoSolicitacaoDataEntrega;
import com.ats.venda.service.config.impl.PedidoConfiguration;

public class DoctoPedidoDevolucaoConfigurationServiceECFAdapter implements DoctoPedidoDevolucaoConfigurationService {

	private PedidoConfigurationService<PedidoConfiguration> configuracao;
	private PojoConfigurationService<ParametroECFVendaPojo> vendaECFConfiguration;
	private PojoConfigurationService<ParametroECFValidacaoPojo> validacaoECFConfiguration;

	/**
	 * Filled on the first call of getParametroECFValidacao and never refreshed, so this instance
	 * does not see later configuration changes.
	 */
	private ParametroECFValidacaoPojo parametroECFValidacao;

	@Override
	public Cliente getClienteAvulso() {
		return null;
	}

	@Override
	public OcultaExibeAltera getComissaoVendedorPrincipal() {
		// Sempre ocultar.
		return OcultaExibeAltera.OCULTA;
	}

	@Override
	public DataPedidoFaturamentoEntrega getDataBaixaEstoque() {
		// Baixa de estoque sempre na data do pedido.
		return DataPedidoFaturamentoEntrega.DATA_PEDIDO;
	}

	/**
	 * Null leaves the Boolean unset; a caller that unboxes it to boolean gets a
	 * NullPointerException.
	 */
	@Override
	public Boolean getInformaCliente() {
		return null;
	}

	@Override
	public Boolean getNumerarPedidoAutomaticamente() {
		// Sempre gerar número automaticamente.
		return true;
	}

	@Override
	public Integer getNumeroDiasPesquisa() {
		// Considerar somente os pedidos do dia.
		return 0;
	}

	@Override
	public NuncaSempreOpcionalUsuario getPedirVendedorAoEntrar() {
		// Nunca pedir vendedor ao entrar.
		return NuncaSempreOpcionalUsuario.NUNCA;
	}

	@Override
	public Boolean getPedirVendedorPrincipal() {
		// Não solicitar vendedor principal.
		return false;
	}

	@Override
	public Double getPercentualMinimoMarkup() {
		// Sem percentual mínimo de markup.
		return 0.0;
	}

	@Override
	public Boolean getPermiteAlterarData() {
		// Não permitir alterar data.
		return false;
	}

	@Override
	public PedidoSolicitacaoDataEntrega getSolicitarDataEntrega() {
		// Não solicitar data de entrega.
		return PedidoSolicitacaoDataEntrega.NAO_SOLICITAR;
	}

	/**
	 * The value is a percentage, so 100.0 lets a 10.00 item be discounted down to 0.00.
	 */
	@Override
	public double getPercentualMaximoDescontoItem() {
		// Sem limite de desconto por item.
		return 100.0;
	}

	@Override
	public Double getPercentualMaximoDescontoTotal() {
		// Sem limite de desconto no total.
		return 100.0;
	}

	/**
	 * Item stock validation always answers PERMITE.
	 */
	@Override
	public PermiteBloqueiaAvisaPedeSenha getValidaEstoqueItens() {
		return PermiteBloqueiaAvisaPedeSenha.PERMITE;
	}

	@Override
	public boolean isAlertarEstoqueMinimo() {
		// Nunca haverá alerta de estoque mínimo.
		return false;
	}

	@Override
	public boolean isBloqueiaItensSemCusto() {
		// Permite itens sem custo.
		return false;
	}

	/**
	 * Sales below cost are not blocked.
	 */
	@Override
	public boolean isBloqueiaVendaAbaixoCusto() {
		return false;
	}

	@Override
	public AlteraPrecoItem getAlteraPrecoItem() {
		// Nunca permite alterar o preço do item.
		return AlteraPrecoItem.NUNCA;
	}

	/**
	 * Always false, so this check never blocks a sale.
	 */
	@Override
	public boolean isBloqueiaVendaAbaixoVista() {
		return false;
	}

	/**
	 * Kept in line with getOperacaoVenda, which returns no operation.
	 */
	@Override
	public Boolean getHabilitaOperacaoVenda() {
		// Sem operação de venda.
		return false;
	}

	@Override
	public OperacaoSaida getOperacaoVenda() {
		// Sem operação de venda.
		return null;
	}

	/**
	 * On the first call this reads getValidacaoECFConfiguration().getAsPojo(), which throws
	 * ConfigurationException if the service is unset; later calls return the cached object.
	 */
	private ParametroECFValidacaoPojo getParametroECFValidacao() {
		if (parametroECFValidacao == null) {
			parametroECFValidacao = getValidacaoECFConfiguration().getAsPojo();
		}
		return parametroECFValidacao;
	}

	/**
	 * Required by getTabelaCabecalhoPDV and getVendedorAvulso; both throw ConfigurationException
	 * when it was not set.
	 */
	public PedidoConfigurationService<PedidoConfiguration> getConfiguracao() {
		if (configuracao == null) {
			throw new ConfigurationException("Não foi informado o serviço de configuração de pedido.");
		}
		return configuracao;
	}

	public void setConfiguracao(PedidoConfigurationService<PedidoConfiguration> configuracao) {
		this.configuracao = configuracao;
	}

	public PojoConfigurationService<ParametroECFVendaPojo> getVendaECFConfiguration() {
		if (vendaECFConfiguration == null) {
			throw new ConfigurationException("Não foi informado o serviço de configuração de venda de ECF.");
		}
		return vendaECFConfiguration;
	}

	public void setVendaECFConfiguration(PojoConfigurationService<ParametroECFVendaPojo> vendaECFConfiguration) {
		this.vendaECFConfiguration = vendaECFConfiguration;
	}

	public PojoConfigurationService<ParametroECFValidacaoPojo> getValidacaoECFConfiguration() {
		if (validacaoECFConfiguration == null) {
			throw new ConfigurationException("Não foi informado o serviço de configuração de validação de ECF.");
		}
		return validacaoECFConfiguration;
	}

	public void setValidacaoECFConfiguration(PojoConfigurationService<ParametroECFValidacaoPojo> validacaoECFConfiguration) {
		this.validacaoECFConfiguration = validacaoECFConfiguration;
	}

	@Override
	public boolean getTabelaCabecalhoPDV() {
		// True only when the general configuration places the PDV price table in CABECALHO; a null
		// location there throws NullPointerException, since equals is called on it.
		return getConfiguracao().getGeral().getLocTabelaPrecoPDV().equals(LocalizacaoTabelaPrecoPDV.CABECALHO);
	}

	@Override
	public Vendedor getVendedorAvulso() {
		// Delegates to the shared order configuration, so this value follows the regular order
		// settings instead of a fixed one.
		return getConfiguracao().getVendedorCliente().getVendedorAvulso();
	}
}
