/*
 * Declares the read-only settings consulted for return orders: the walk-in customer and
 * salesperson, whether and when to ask for the main salesperson, markup and discount limits, the
 * stock write-off date, stock validation mode, date and numbering rules, the price-change policy
 * and the sale operation. Only getters are declared, so each implementation decides where the
 * values come from.
 */
package com.ats.venda.service.config;

import com.ats.basico.model.pojo.Cliente;
import com.ats.basico.model.pojo.Vendedor;
import com.ats.financeiro.model.pojo.OperacaoSaida;
import com.ats.framework.service.config.enumeration.NuncaSempreOpcionalUsuario;
import com.ats.framework.service.config.enumeration.OcultaExibeAltera;
import com.ats.framework.service.config.enumeration.PermiteBloqueiaAvisaPedeSenha;
import com.ats.venda.service.config.enumeration.AlteraPrecoItem;
import com.ats.venda.service.config.enumeration.DataPedidoFaturamentoEntrega;
import com.ats.venda.service.config.enumeration.PedidoSolicitacaoDataEntrega;

/**
 * Interface que descreve as configurações de pedidos de devolução.  
 */
public interface DoctoPedidoDevolucaoConfigurationService {
	
	public Cliente getClienteAvulso();
	public Boolean getInformaCliente();
	public Boolean getPedirVendedorPrincipal();
	public NuncaSempreOpcionalUsuario getPedirVendedorAoEntrar();
	public OcultaExibeAltera getComissaoVendedorPrincipal();
	public Vendedor getVendedorAvulso();
	public Double getPercentualMinimoMarkup();
	public DataPedidoFaturamentoEntrega getDataBaixaEstoque();
	public Boolean getNumerarPedidoAutomaticamente();
	public Boolean getPermiteAlterarData();
	public PedidoSolicitacaoDataEntrega getSolicitarDataEntrega();
	public Integer getNumeroDiasPesquisa();
	/**
	 * Primitive double, so the per-item discount limit can never be null. The total limit on the
	 * next line is a boxed Double and can be null.
	 */
	public double getPercentualMaximoDescontoItem();
	public Double getPercentualMaximoDescontoTotal();
	public PermiteBloqueiaAvisaPedeSenha getValidaEstoqueItens();
	public boolean isAlertarEstoqueMinimo();
	public boolean isBloqueiaItensSemCusto();
	public boolean isBloqueiaVendaAbaixoCusto();
	public AlteraPrecoItem getAlteraPrecoItem();
	public boolean isBloqueiaVendaAbaixoVista();
	public boolean getTabelaCabecalhoPDV();
	public Boolean getHabilitaOperacaoVenda();
	public OperacaoSaida getOperacaoVenda();
	
}
