/*
 * Serializable input line for one sold item, carrying identifiers, quantity and prices, discounts,
 * card and plan amounts, and codes for operation, plan, price type, table, service, promotion,
 * first order and purchase item. An optional TelefoniaPrice adds telephony values. Every field is
 * a nullable wrapper or reference, and the accessors neither copy nor validate, so the class
 * enforces no relation between its amounts. RetornoPrice has a field of the same name,
 * codigoItemVenda, through which results can be paired with their input lines.
 */
package com.ats.operadora.model.pojo.price;

import java.io.Serializable;
import java.math.BigDecimal;

import org.apache.cxf.annotations.WSDLDocumentation;

public class ItemVendaPrice implements Serializable {

	private static final long serialVersionUID = 323352623274818577L;

	/**
	 * Kept separate from codigoItem, and each has its own accessors, so setting one never fills
	 * the other.
	 */
	private String codigoOficialItem;
	private String codigoItemVenda;
	private String codigoItem;
	private String numeroSerie;
	/**
	 * BigDecimal, so fractional quantities fit; compare amounts with compareTo, because equals
	 * also compares scale and treats 2.0 and 2.00 as different.
	 */
	private BigDecimal quantidade;
	private BigDecimal precoUnitario;
	private BigDecimal precoOperadora;

	private BigDecimal valorChequeBonus;
	private BigDecimal totalItem;
	/**
	 * Stored as given and never derived from totalItem or quantidade here; for example, quantity 2
	 * at unit price 50.00 does not set totalItem to 100.00.
	 */
	private BigDecimal totalRateado;

	private BigDecimal descontoValor;
	/**
	 * Value and percentage discounts are independent fields, so 10 percent on a 100.00 item is not
	 * turned into a 10.00 descontoValor by this class.
	 */
	private BigDecimal descontoPercentual;
	private BigDecimal valorDeCartaoPagoAoItem;

	/**
	 * The field name begins upper-case, so the setter assigns it without this.; bean tools still
	 * see the property as percRebateCartao through its getter and setter.
	 */
	private BigDecimal PercRebateCartao;

	private BigDecimal valorMensalPlano;
	private BigDecimal descontoDesoneracaoLeiDoBem;

	private String codigoOperacao;
	private String codigoPlano;
	private String codigoTipoPreco;
	private String codigoTabela;
	private String codigoServico;
	private String codigoPromocao;
	private String codigoPrimeiroPedido;
	private String codigoItemCompra;
	/**
	 * Wrapper Boolean, so null, true and false are distinct states, and unboxing null throws
	 * NullPointerException.
	 */
	private Boolean itemIsServicoOperadora;

	/**
	 * Nested telephony values; null unless a caller sets them.
	 */
	private TelefoniaPrice telefonia;

	/**
	 * Apache CXF places this annotation text on the property in the generated WSDL, and it is the
	 * only getter here that carries one.
	 */
	@WSDLDocumentation("Identificador único para o item da venda. Será referenciado no retorno.")
	public String getCodigoItemVenda() {
		return codigoItemVenda;
	}

	/**
	 * The parameter name differs from the field, but the value is stored in codigoItemVenda.
	 */
	public void setCodigoItemVenda(String codigoItemPrice) {
		this.codigoItemVenda = codigoItemPrice;
	}

	public String getCodigoOficialItem() {
		return codigoOficialItem;
	}

	public void setCodigoOficialItem(String codigoOficialItem) {
		this.codigoOficialItem = codigoOficialItem;
	}

	public String getCodigoItem() {
		return codigoItem;
	}

	public void setCodigoItem(String codigoItem) {
		this.codigoItem = codigoItem;
	}

	public String getNumeroSerie() {
		return numeroSerie;
	}

	public void setNumeroSerie(String numeroSerie) {
		this.numeroSerie = numeroSerie;
	}

	public BigDecimal getQuantidade() {
		return quantidade;
	}

	public void setQuantidade(BigDecimal quantidade) {
		this.quantidade = quantidade;
	}

	public BigDecimal getPrecoUnitario() {
		return precoUnitario;
	}

	public void setPrecoUnitario(BigDecimal precoUnitario) {
		this.precoUnitario = precoUnitario;
	}

	public BigDecimal getPrecoOperadora() {
		return precoOperadora;
	}

	public void setPrecoOperadora(BigDecimal precoOperadora) {
		this.precoOperadora = precoOperadora;
	}

	public BigDecimal getValorChequeBonus() {
		return valorChequeBonus;
	}

	public void setValorChequeBonus(BigDecimal valorChequeBonus) {
		this.valorChequeBonus = valorChequeBonus;
	}

	public BigDecimal getTotalItem() {
		return totalItem;
	}

	public void setTotalItem(BigDecimal totalItem) {
		this.totalItem = totalItem;
	}

	public BigDecimal getTotalRateado() {
		return totalRateado;
	}

	public void setTotalRateado(BigDecimal totalRateado) {
		this.totalRateado = totalRateado;
	}

	public BigDecimal getDescontoValor() {
		return descontoValor;
	}

	public void setDescontoValor(BigDecimal descontoValor) {
		this.descontoValor = descontoValor;
	}

	public BigDecimal getDescontoPercentual() {
		return descontoPercentual;
	}

	public void setDescontoPercentual(BigDecimal descontoPercentual) {
		this.descontoPercentual = descontoPercentual;
	}

	public BigDecimal getValorDeCartaoPagoAoItem() {
		return valorDeCartaoPagoAoItem;
	}

	public void setValorDeCartaoPagoAoItem(BigDecimal valorDeCartaoPagoAoItem) {
		this.valorDeCartaoPagoAoItem = valorDeCartaoPagoAoItem;
	}

	public BigDecimal getPercRebateCartao() {
		return PercRebateCartao;
	}

	public void setPercRebateCartao(BigDecimal percRebateCartao) {
		PercRebateCartao = percRebateCartao;
	}

	public BigDecimal getValorMensalPlano() {
		return valorMensalPlano;
	}

	public void setValorMensalPlano(BigDecimal valorMensalPlano) {
		this.valorMensalPlano = valorMensalPlano;
	}

	public BigDecimal getDescontoDesoneracaoLeiDoBem() {
		return descontoDesoneracaoLeiDoBem;
	}

	public void setDescontoDesoneracaoLeiDoBem(BigDecimal descontoDesoneracaoLeiDoBem) {
		this.descontoDesoneracaoLeiDoBem = descontoDesoneracaoLeiDoBem;
	}

	public String getCodigoOperacao() {
		return codigoOperacao;
	}

	public void setCodigoOperacao(String codigoOperacao) {
		this.codigoOperacao = codigoOperacao;
	}

	public String getCodigoPlano() {
		return codigoPlano;
	}

	public void setCodigoPlano(String codigoPlano) {
		this.codigoPlano = codigoPlano;
	}

	public String getCodigoTipoPreco() {
		return codigoTipoPreco;
	}

	public void setCodigoTipoPreco(String codigoTipoPreco) {
		this.codigoTipoPreco = codigoTipoPreco;
	}

	public String getCodigoTabela() {
		return codigoTabela;
	}

	public void setCodigoTabela(String codigoTabela) {
		this.codigoTabela = codigoTabela;
	}

	public String getCodigoServico() {
		return codigoServico;
	}

	public void setCodigoServico(String codigoServico) {
		this.codigoServico = codigoServico;
	}

	public String getCodigoPromocao() {
		return codigoPromocao;
	}

	public void setCodigoPromocao(String codigoPromocao) {
		this.codigoPromocao = codigoPromocao;
	}

	public String getCodigoPrimeiroPedido() {
		return codigoPrimeiroPedido;
	}

	public void setCodigoPrimeiroPedido(String codigoPrimeiroPedido) {
		this.codigoPrimeiroPedido = codigoPrimeiroPedido;
	}

	public String getCodigoItemCompra() {
		return codigoItemCompra;
	}

	public void setCodigoItemCompra(String codigoItemCompra) {
		this.codigoItemCompra = codigoItemCompra;
	}

	public TelefoniaPrice getTelefonia() {
		return telefonia;
	}

	public void setTelefonia(TelefoniaPrice telefonia) {
		this.telefonia = telefonia;
	}

	public Boolean getItemIsServicoOperadora() {
		return itemIsServicoOperadora;
	}

	public void setItemIsServicoOperadora(Boolean itemIsServicoOperadora) {
		this.itemIsServicoOperadora = itemIsServicoOperadora;
	}

}
