/*
 * Answers DoctoPedidoDevolucaoConfigurationService almost entirely from a wrapped
 * PedidoConfigurationService<PedidoConfiguration>, reading its getGeral(), getVendedorCliente(),
 * getProdutoEstoque() and getFinanceiro() groups. getPedirVendedorPrincipal and
 * getTabelaCabecalhoPDV derive booleans from stored settings. The getters with primitive return
 * types pass the stored wrapper values through NullUtil. Each delegated call goes through
 * getConfiguracao, so the service must be injected with setConfiguracao first.
 */
package com.ats.venda.service.config.impl;

import com.ats.basico.model.pojo.Cliente;
import com.ats.basico.model.pojo.Vendedor;
import com.ats.financeiro.model.pojo.OperacaoSaida;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.service.config.enumeration.NuncaSempreOpcionalUsuario;
import com.ats.framework.service.config.enumeration.OcultaExibeAltera;
import com.ats.framework.service.config.enumeration.PermiteBloqueiaAvisaPedeSenha;
import com.ats.framework.util.NullUtil;
import com.ats.venda.model.pojo.filtro.enumeration.LocalizacaoTabelaPrecoPDV;
import com.ats.venda.service.config.DoctoPedidoDevolucaoConfigurationService;
import com.ats.venda.service.config.PedidoConfigurationService;
import com.ats.venda.service.config.enumeration.AlteraPrecoItem;
import com.ats.venda.service.config.enumeration.DataPedidoFaturamentoEntrega;
import com.ats.venda.service.config.enumeration.PedidoSolicitacaoDataEntrega;

public class DoctoPedidoDevolucaoConfigurationServicePedidoAdapter
		implements DoctoPedidoDevolucaoConfigurationService {
	private PedidoConfigurationService<PedidoConfiguration> configuracao;

	@Override
	public Cliente getClienteAvulso() {
		return getConfiguracao().getVendedorCliente().getClienteAvulso();
	}

	@Override
	public OcultaExibeAltera getComissaoVendedorPrincipal() {
		return getConfiguracao().getVendedorCliente().getComissaoVendedorPrincipal();
	}

	@Override
	public DataPedidoFaturamentoEntrega getDataBaixaEstoque() {
		return getConfiguracao().getGeral().getDataBaixaEstoque();
	}

	@Override
	public Boolean getInformaCliente() {
		return getConfiguracao().getVendedorCliente().getInformaCliente();
	}

	/**
	 * The only constant answer in this adapter: numbering is always automatic.
	 */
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
		return getConfiguracao().getVendedorCliente().getPedirVendedorAoEntrar();
	}

	/**
	 * Derived from the same stored setting that getPedirVendedorAoEntrar returns. SEMPRE, USUARIO
	 * and OPCIONAL give true, while null or any other value, such as NUNCA, gives false.
	 */
	@Override
	public Boolean getPedirVendedorPrincipal() {
		NuncaSempreOpcionalUsuario status = getConfiguracao().getVendedorCliente().getPedirVendedorAoEntrar();
		if (status != null
				&& (status.equals(NuncaSempreOpcionalUsuario.SEMPRE) 
						|| status.equals(NuncaSempreOpcionalUsuario.USUARIO) 
						|| status.equals(NuncaSempreOpcionalUsuario.OPCIONAL))) {
			return true;
		}
		return false;
	}

	@Override
	public Double getPercentualMinimoMarkup() {
		return getConfiguracao().getProdutoEstoque().getPercentualMinimoMarkup();
	}

	@Override
	public Boolean getPermiteAlterarData() {
		return getConfiguracao().getGeral().getPermiteAlterarData();
	}

	@Override
	public PedidoSolicitacaoDataEntrega getSolicitarDataEntrega() {
		return getConfiguracao().getGeral().getSolicitarDataEntrega();
	}

	/**
	 * The stored percentual is a wrapper. NullUtil.doubleNotNull turns it into the primitive
	 * double this method returns, while getPercentualMaximoDescontoTotal passes its Double through
	 * unchanged.
	 */
	@Override
	public double getPercentualMaximoDescontoItem() {
		return NullUtil.doubleNotNull(getConfiguracao().getProdutoEstoque().getPercentualMaximoDesconto());
	}
	
	/**
	 * The total limit comes from the financeiro group's getPercMaxDescFinPDV, not from
	 * produtoEstoque like the item limit.
	 */
	@Override
	public Double getPercentualMaximoDescontoTotal() {
		return getConfiguracao().getFinanceiro().getPercMaxDescFinPDV();
	}

	@Override
	public PermiteBloqueiaAvisaPedeSenha getValidaEstoqueItens() {
		return getConfiguracao().getProdutoEstoque().getValidaEstoqueItens();
	}

	/**
	 * This flag and those below are read as wrappers from produtoEstoque and converted with
	 * NullUtil.booleanNotNull to match the primitive return type.
	 */
	@Override
	public boolean isAlertarEstoqueMinimo() {
		return NullUtil.booleanNotNull(getConfiguracao().getProdutoEstoque().getAlertarEstoqueMinimo());
	}

	@Override
	public boolean isBloqueiaItensSemCusto() {
		return NullUtil.booleanNotNull(getConfiguracao().getProdutoEstoque().getBloqueiaItensSemCusto());
	}

	@Override
	public boolean isBloqueiaVendaAbaixoCusto() {
		return NullUtil.booleanNotNull(getConfiguracao().getProdutoEstoque().getBloqueiaVendaAbaixoCusto());
	}

	@Override
	public AlteraPrecoItem getAlteraPrecoItem() {
		return getConfiguracao().getProdutoEstoque().getAlteraPrecoItem();
	}

	@Override
	public boolean isBloqueiaVendaAbaixoVista() {
		return NullUtil.booleanNotNull(getConfiguracao().getProdutoEstoque().getBloqueiaVendaAbaixoVista());
	}

	/**
	 * True only when the stored getLocTabelaPrecoPDV() equals LocalizacaoTabelaPrecoPDV.CABECALHO;
	 * any other location gives false.
	 */
	@Override
	public boolean getTabelaCabecalhoPDV() {
		return getConfiguracao().getGeral().getLocTabelaPrecoPDV().equals(LocalizacaoTabelaPrecoPDV.CABECALHO);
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
	 * Throws ConfigurationException instead of returning null when no service was injected. Only
	 * getNumerarPedidoAutomaticamente works without one.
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
