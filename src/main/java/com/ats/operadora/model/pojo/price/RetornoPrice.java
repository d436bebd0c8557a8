/*
 * Serializable result line for one sold item. It names the order and the item-sale code and
 * carries amounts for price, card rebate value and percentage, commissions, sale margin and the
 * tax-relief discount. It has no logic, and each amount stays null until its setter is called.
 * Only the two identifier getters carry CXF WSDLDocumentation text for the published contract.
 */
package com.ats.operadora.model.pojo.price;

import java.io.Serializable;
import java.math.BigDecimal;

import org.apache.cxf.annotations.WSDLDocumentation;

public class RetornoPrice implements Serializable {

	private static final long serialVersionUID = 8287835963631765517L;

	private String codigoPedido;
	/**
	 * Same field name as ItemVendaPrice.codigoItemVenda, so a caller can match each result to the
	 * input line it answers.
	 */
	private String codigoItemVenda;
	private BigDecimal valorPrice;
	private BigDecimal valorRebateCartao;
	/**
	 * Rebate value and percentage are stored separately and not kept consistent here; setting one
	 * leaves the other unchanged.
	 */
	private BigDecimal percRebateCartao;

	private BigDecimal valorComissao;	
	private BigDecimal valorMargemVenda;
	/**
	 * Separate from valorComissao, so service and item commissions are reported independently and
	 * neither is summed into the other.
	 */
	private BigDecimal valorComissaoServico;
	private BigDecimal descontoDesoneracaoLeiDoBem;
	
	

	@WSDLDocumentation("Identificador único para o pedido. Referencia a venda.")
	public String getCodigoPedido() {
		return codigoPedido;
	}

	public void setCodigoPedido(String codigoPedido) {
		this.codigoPedido = codigoPedido;
	}

	@WSDLDocumentation("Identificador único para o item da venda. Referencia o item da venda venda.")
	public String getCodigoItemVenda() {
		return codigoItemVenda;
	}

	/**
	 * The parameter name differs from the field, but the value is stored in codigoItemVenda.
	 */
	public void setCodigoItemVenda(String codigoItemPrice) {
		this.codigoItemVenda = codigoItemPrice;
	}

	public BigDecimal getValorPrice() {
		return valorPrice;
	}

	public void setValorPrice(BigDecimal valorPrice) {
		this.valorPrice = valorPrice;
	}

	public BigDecimal getValorComissao() {
		return valorComissao;
	}

	public void setValorComissao(BigDecimal valorComissao) {
		this.valorComissao = valorComissao;
	}

	public BigDecimal getValorMargemVenda() {
		return valorMargemVenda;
	}

	public void setValorMargemVenda(BigDecimal valorMargemVenda) {
		this.valorMargemVenda = valorMargemVenda;
	}

	public BigDecimal getValorRebateCartao() {
		return valorRebateCartao;
	}

	public void setValorRebateCartao(BigDecimal valorRebateCartao) {
		this.valorRebateCartao = valorRebateCartao;
	}

	public BigDecimal getPercRebateCartao() {
		return percRebateCartao;
	}

	public void setPercRebateCartao(BigDecimal percRebateCartao) {
		this.percRebateCartao = percRebateCartao;
	}

	public BigDecimal getValorComissaoServico() {
		return valorComissaoServico;
	}

	public void setValorComissaoServico(BigDecimal valorComissaoServico) {
		this.valorComissaoServico = valorComissaoServico;
	}

	public BigDecimal getDescontoDesoneracaoLeiDoBem() {
		return descontoDesoneracaoLeiDoBem;
	}

	public void setDescontoDesoneracaoLeiDoBem(BigDecimal descontoDesoneracaoLeiDoBem) {
		this.descontoDesoneracaoLeiDoBem = descontoDesoneracaoLeiDoBem;
	}
	

}
